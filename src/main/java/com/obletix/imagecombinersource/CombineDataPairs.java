/*
 * Holds a file name and a name, with rotation and quality both starting at zero.
 */
package com.obletix.imagecombinersource;

public class CombineDataPairs {
	public String fileName = null;
	public String name = null;
	public Integer rotation = 0;
	public Integer quality = 0;

	public CombineDataPairs(String fileName, String name) {
		this.fileName = fileName;
		this.name = name;
		rotation = 0;
		quality = 0;
	}
}
