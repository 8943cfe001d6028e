/*
 * Passes combine image lists between screens through a static map keyed by a Long, created on the
 * first add. Lists are stored by reference, not copied. getCombineArray returns null for an
 * unknown key or before any add, and a list stays in the map until removeCombineArray.
 */
package com.obletix.combiner;

import java.util.ArrayList;
import java.util.HashMap;

public class DataTransferHelper {

	public static int indexSentToCrop = -1;
	private static HashMap<Long, ArrayList> combineImageArrays = null;


	public static void addCombineArray(Long key, ArrayList<CombineImageData> imageDataArrayList) {
		if (combineImageArrays == null) {
			combineImageArrays = new HashMap<Long, ArrayList>();
		}
		// A repeated key replaces the earlier list.
		combineImageArrays.put(key, imageDataArrayList);
	}


	public static ArrayList<CombineImageData> getCombineArray(Long key) {
		if (combineImageArrays != null) {
			return combineImageArrays.get(key);
		}
		return null;
	}


	public static void removeCombineArray(Long key) {
		if (combineImageArrays != null) {
			combineImageArrays.remove(key);
		}
	}



}
