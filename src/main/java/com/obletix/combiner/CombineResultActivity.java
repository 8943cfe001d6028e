package com.obletix.combiner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.obletix.colorpick.ColorPickHelper;
import com.obletix.combiner.dialogs.CombineLineDialog;
import com.obletix.combiner.listeners.LineChangeListener;
import com.obletix.data.CombineLine;
import com.obletix.dialogs.DialogHelper;
import com.obletix.help.ShareHelper;
import com.obletix.help.SettingsWrapper;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.FileSharer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The result of the combine editor: the images of the list handed over in DataTransferHelper,
 * stacked or side by side with lines of the chosen size and colour between them. Saves the image
 * as PNG or JPG, shares it, or in picker mode hands it back to the app that asked to pick.
 */
public class CombineResultActivity extends AppCompatActivity implements LineChangeListener,
		ColorPickHelper.ColorPickerCaller {

	public static final String EXTRA_COMBINE_KEY = "combineKey";
	public static final String SAVE_FOLDER = "Image Combiner";
	public static final int REQUEST_COLOR_PICK = 21;

	private ArrayList<CombineImageData> imageList;
	private Long combineKey;
	private boolean isPicker;
	boolean horizontal = false;
	final CombineLine combineLine = new CombineLine();
	private ImageView imageCombined;
	Bitmap combinedBitmap;
	private ColorPickHelper.ColorPickerCallBack colorPickerCallBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		combineKey = getIntent().getLongExtra(EXTRA_COMBINE_KEY, 0L);
		imageList = DataTransferHelper.getCombineArray(combineKey);
		if (imageList == null) {
			finish();
			return;
		}
		isPicker = getIntent().getBooleanExtra(CombineEditorActivity.EXTRA_IS_PICKER, false);
		// The line starts black, as its colour dialog shows it.
		combineLine.lineColor = Color.BLACK;
		setContentView(R.layout.activity_combine_result);
		imageCombined = findViewById(R.id.imageCombined);

		findViewById(R.id.buttonVertical).setOnClickListener(v -> setHorizontal(false));
		findViewById(R.id.buttonHorizontal).setOnClickListener(v -> setHorizontal(true));
		findViewById(R.id.buttonLines).setOnClickListener(v ->
				CombineLineDialog.newInstance(this, combineLine, this).show(getSupportFragmentManager(), "combineLine"));
		// In picker mode both buttons hand the image back to the caller.
		findViewById(R.id.buttonSave).setOnClickListener(v -> export(isPicker ? 2 : 0));
		findViewById(R.id.buttonShare).setOnClickListener(v -> export(isPicker ? 2 : 1));
		render();
	}

	@Override
	protected void onDestroy() {
		// A screen that is only recreated (turned) keeps its list.
		if (imageList != null && isFinishing()) {
			for (CombineImageData data : imageList) {
				data.clearCachedBitmap();
			}
			DataTransferHelper.removeCombineArray(combineKey);
		}
		super.onDestroy();
	}

	/**
	 * The line colour picked from the combined image, which goes to the picker as a file.
	 */
	@Override
	public void runColorPicker(ColorPickHelper.ColorPickerCallBack listener) {
		File file = writeImage(combinedBitmap, getCacheDir(), "combinedColorPick.png", true);
		if (file != null) {
			colorPickerCallBack = listener;
			ColorPickHelper.goToColorPick(this, Uri.fromFile(file), REQUEST_COLOR_PICK);
		}
	}

	@Override
	public void resetColors() {
		colorPickerCallBack = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_COLOR_PICK) {
			if (colorPickerCallBack != null && resultCode == RESULT_OK && data != null) {
				colorPickerCallBack.colorPickerResult(data.getIntExtra("RESULT_COLOR", Color.BLACK));
			}
			colorPickerCallBack = null;
		}
	}

	@Override
	public void onLineChange(CombineLine line) {
		render();
	}

	void setHorizontal(boolean horizontal) {
		this.horizontal = horizontal;
		render();
	}

	private void render() {
		final boolean horizontalNow = horizontal;
		new Thread(() -> {
			final Bitmap bitmap = renderCombined(this, imageList, horizontalNow, combineLine);
			runOnUiThread(() -> {
				combinedBitmap = bitmap;
				imageCombined.setImageBitmap(bitmap);
			});
		}).start();
	}

	/**
	 * The line thickness in pixels: size index 0 is no line, index i >= 1 is (i+1)/2 percent of
	 * the side the images share (the width when stacked, the height side by side).
	 */
	static int lineThickness(CombineLine line, int sharedSide) {
		if (line.lineSize <= 0) {
			return 0;
		}
		return Math.max(1, Math.round(sharedSide * (line.lineSize + 1) / 200f));
	}

	/**
	 * Scales each image to the widest width (stacked) or the tallest height (side by side) and
	 * draws them in list order with lines between them. Returns null when no image loads.
	 */
	static Bitmap renderCombined(Context context, ArrayList<CombineImageData> list, boolean horizontal, CombineLine line) {
		ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
		int shared = 0;
		for (CombineImageData data : list) {
			Bitmap b = data.getCachedBitmap(context);
			if (b != null) {
				bitmaps.add(b);
				shared = Math.max(shared, horizontal ? b.getHeight() : b.getWidth());
			}
		}
		if (bitmaps.isEmpty()) {
			return null;
		}
		int thickness = lineThickness(line, shared);
		int length = thickness * (bitmaps.size() - 1);
		int[] lengths = new int[bitmaps.size()];
		for (int i = 0; i < bitmaps.size(); i++) {
			Bitmap b = bitmaps.get(i);
			lengths[i] = horizontal ? Math.round((float) b.getWidth() * shared / b.getHeight())
					: Math.round((float) b.getHeight() * shared / b.getWidth());
			length += lengths[i];
		}
		Bitmap result = horizontal ? Bitmap.createBitmap(length, shared, Bitmap.Config.ARGB_8888)
				: Bitmap.createBitmap(shared, length, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		Paint linePaint = new Paint();
		linePaint.setColor(line.lineColor);
		int pos = 0;
		for (int i = 0; i < bitmaps.size(); i++) {
			if (i > 0 && thickness > 0) {
				canvas.drawRect(horizontal ? new Rect(pos, 0, pos + thickness, shared)
						: new Rect(0, pos, shared, pos + thickness), linePaint);
				pos += thickness;
			}
			Bitmap b = bitmaps.get(i);
			Bitmap scaled = horizontal ? Bitmap.createScaledBitmap(b, lengths[i], shared, true)
					: Bitmap.createScaledBitmap(b, shared, lengths[i], true);
			canvas.drawBitmap(scaled, horizontal ? pos : 0, horizontal ? 0 : pos, paint);
			if (scaled != b) {
				scaled.recycle();
			}
			pos += lengths[i];
		}
		return result;
	}

	/**
	 * What 0 saves to the pictures folder, 1 shares and 2 returns to the app that asked to pick.
	 */
	void export(final int what) {
		final Bitmap bitmap = combinedBitmap;
		if (bitmap == null) {
			return;
		}
		new Thread(() -> {
			for (CombineImageData data : imageList) {
				data.getCachedBitmap(this);
				data.checkTransparentPixels();
			}
			boolean isPng = CombineHelper.saveAsPng(this, imageList);
			File folder = what == 0 ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_FOLDER)
					: new File(getFilesDir(), "myimages");
			File file = writeImage(bitmap, folder, SettingsWrapper.makeFileName(this, isPng, what != 0), isPng);
			runOnUiThread(() -> {
				if (file == null) {
					DialogHelper.alertOk(getString(R.string.cantSave), this);
					return;
				}
				CombineImageData.hasCombinedImageBeenSavedShared = true;
				if (what == 0) {
					MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, null);
					Toast.makeText(this, getString(R.string.imageSaved), Toast.LENGTH_SHORT).show();
				} else if (what == 1) {
					ShareHelper.sharePictureViaProvider(this, file);
				} else {
					Intent intent = new Intent();
					intent.putExtra(ShareHelper.EXTRA_IS_ATTACHEMENT, true);
					intent.setData(FileSharer.getFileProviderUri(this, file));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}).start();
	}

	static File writeImage(Bitmap bitmap, File folder, String fileName, boolean isPng) {
		try {
			folder.mkdirs();
			File file = new File(folder, fileName);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(isPng ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
