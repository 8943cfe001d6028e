package com.obletix.imagecombinersource;

/**
 * One image handed to the combine screen: its cached file name, rotation and quality.
 */
public class StringAndDoubleInt {
	public String string;
	public Integer integer1;
	public Integer integer2;

	public StringAndDoubleInt(String string, Integer integer1, Integer integer2) {
		this.string = string;
		this.integer1 = integer1;
		this.integer2 = integer2;
	}
}
