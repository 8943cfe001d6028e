package com.obletix.collage.data;

import com.obletix.data.VectorStore;

/**
 * One stored cell image (Gson): its file name and the CollageData reset vector, scale, angle and
 * position.
 */
public class CollageStoreImage {
	public String fileName;
	public VectorStore resetVector;
	public float scale;
	public float angle;
	public VectorStore position;

	public CollageStoreImage(String fileName, VectorStore resetVector, float scale, float angle, VectorStore position) {
		this.fileName = fileName;
		this.resetVector = resetVector;
		this.scale = scale;
		this.angle = angle;
		this.position = position;
	}
}
