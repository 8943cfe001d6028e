package com.obletix.collage.data;

import java.util.HashMap;

/**
 * The stored collage (Gson): layout index, line and border settings and the cell images by cell
 * index.
 */
public class CollageStoreData {
	public int collageType;
	public String dataFileName;
	public int collageMode;
	public int collateLayout;
	public int collageLLIndex;
	public HashMap<Integer, CollageStoreImage> imagesMap;
	public int collageBorderSize;

	public CollageStoreData(int collageType, String dataFileName, int collageMode, int collateLayout, int collageLLIndex, HashMap<Integer, CollageStoreImage> imagesMap, int collageBorderSize) {
		this.collageType = collageType;
		this.dataFileName = dataFileName;
		this.collageMode = collageMode;
		this.collateLayout = collateLayout;
		this.collageLLIndex = collageLLIndex;
		this.imagesMap = imagesMap;
		this.collageBorderSize = collageBorderSize;
	}
}
