// Stand-in for the edmodo cropper's CropImageActivity (not served). It shows no crop window: it
// takes the source image, keeps the whole of it as the crop, writes it to the options' outputUri (or
// a cache file) in the options' format, and reports the result Uri the way its callers read it:
// through unnamed.CropCallbacks.resultListener when ZOMBO_CROP_USE is 2, and as the activity result's
// data. A source that cannot be read reports null and the cropper's error result code.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.CropCallbacks;

public class CropImageActivity extends Activity {
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        Uri source = bundle != null ? (Uri) bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE") : null;
        CropImageOptions options = bundle != null ? (CropImageOptions) bundle.getParcelable("CROP_IMAGE_EXTRA_OPTIONS") : null;
        if (options == null) {
            options = new CropImageOptions();
        }

        Uri result = null;
        try {
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            if (bitmap != null) {
                result = options.outputUri;
                if (result == null) {
                    String ext = options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
                    result = Uri.fromFile(File.createTempFile("cropped", ext, getCacheDir()));
                }
                try (OutputStream out = "file".equals(result.getScheme())
                        ? new FileOutputStream(result.getPath()) : getContentResolver().openOutputStream(result)) {
                    bitmap.compress(options.outputCompressFormat, options.outputCompressQuality, out);
                }
            }
        } catch (Exception e) {
            result = null;
        }

        if (getIntent().getIntExtra("ZOMBO_CROP_USE", 0) == 2 && CropCallbacks.resultListener != null) {
            CropCallbacks.resultListener.onImageReady(result, options.cropShape == CropImageView.CropShape.OVAL);
        }
        setResult(result != null ? RESULT_OK : CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().setData(result));
        finish();
    }
}
