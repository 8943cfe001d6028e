package com.obletix.addons;

/**
 * The cropper's labels in the app's language; LibraryHelper.prepareDataForCropper fills them
 * before the cropper opens, and the English texts stand until then.
 */
public class LocalizedStringsCropper {

    public static String back = "Back";
    public static String next = "Next";
    public static String rotateLower = "rotate";
    public static String ok = "OK";
    public static String cropAsMuch = "Crop as much as you want";
    public static String cropImage = "Crop image";
    public static String openRatio = "Free";
    public static String ratio169 = "16:9";
    public static String ratio916 = "9:16";
    public static String ratio11 = "1:1";
    public static String ratio34 = "3:4";
    public static String ratio43 = "4:3";
    public static String ratio54 = "5:4";
    public static String ratio45 = "4:5";
    public static String ratio32 = "3:2";
    public static String ratio23 = "2:3";
    public static String ratioCircle = "1:1";
    public static String ratioEllipse = "Free";
    public static String pleaseWait = "Please wait...";
}
