package unnamed;

/**
 * Where the cropper reports when it was started with ZOMBO_CROP_USE 2.
 */
public class CropCallbacks {

    public static ImageResultListener resultListener;
}
