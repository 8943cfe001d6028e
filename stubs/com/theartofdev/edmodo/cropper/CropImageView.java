// Stand-in for the edmodo cropper's CropImageView (not served): only the option enums its callers set.
package com.theartofdev.edmodo.cropper;

public class CropImageView {
    public enum CropShape { RECTANGLE, OVAL }

    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum ScaleType { FIT_CENTER, CENTER, CENTER_CROP, CENTER_INSIDE }
}
