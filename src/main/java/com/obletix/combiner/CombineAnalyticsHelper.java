/*
 * Holds constant string labels for the combine tool: the tool name, its type key, and the delete,
 * rotate, crop and settings actions.
 */
package com.obletix.combiner;

public class CombineAnalyticsHelper {

	public static final String String_CombineTool = "CombineTool";
	public static final String String_CombineToolType = "CombineToolType";
	public static final String String_delete = "delete";
	public static final String String_rotate = "rotate";
	public static final String String_crop = "crop";
	public static final String String_settings = "settings";

}
