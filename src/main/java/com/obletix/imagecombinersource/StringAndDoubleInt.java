package com.obletix.imagecombinersource;

/**
 * One image handed to the combine screen: its cached file name, rotation and quality.
 */
public class StringAndDoubleInt {
	public String fileName;
	public Integer rotation;
	public Integer quality;

	public StringAndDoubleInt(String fileName, Integer rotation, Integer quality) {
		this.fileName = fileName;
		this.rotation = rotation;
		this.quality = quality;
	}
}
