package com.obletix.combiner;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obletix.ads.ui.InterstitialAdLauncher;
import com.obletix.combiner.ui.CombEditActHelper;
import com.obletix.combiner.ui.CombineImageAdapter;
import com.obletix.help.IntentHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.WorkPaths;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import com.theartofdev.edmodo.cropper.CropImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The combine editor: the list of images to combine, stored through CombineHelper. Images are added
 * from the picker, reordered by drag, sorted by name, rotated, cropped, set to a quality and
 * removed; Combine hands the list to CombineResultActivity. Started with "isPicker" (SplashActivity's
 * request 811) it returns the combined image to the caller.
 */
public class CombineEditorActivity extends AppCompatActivity {

	public static final String EXTRA_IS_PICKER = "isPicker";
	public static final int REQUEST_ADD_IMAGES = 1;
	public static final int REQUEST_CROP = 203;
	public static final int REQUEST_PICK_RESULT = 811;

	// One saver thread, so that the saves land in the order of the changes.
	private static final ExecutorService listSaver = Executors.newSingleThreadExecutor();

	final ArrayList<CombineImageData> dataList = new ArrayList<CombineImageData>();
	CombineImageAdapter adapter;
	private View textEmpty;
	private boolean isPicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_combine_editor);
		isPicker = getIntent().getBooleanExtra(EXTRA_IS_PICKER, false);
		CombineImageData.hasCombinedImageBeenSavedShared = false;

		textEmpty = findViewById(R.id.textEmpty);
		RecyclerView recyclerView = findViewById(R.id.recyclerCombine);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		adapter = new CombineImageAdapter(this, dataList);
		adapter.setOnItemDragListener((from, to) -> {
			CombineHelper.isSortedAz = false;
			saveListToCacheInBackground();
		});
		recyclerView.setAdapter(adapter);

		findViewById(R.id.buttonAddImage).setOnClickListener(
				v -> IntentHelper.sendPhotoPickerIntentWithCheck(this, REQUEST_ADD_IMAGES, true));
		findViewById(R.id.buttonSort).setOnClickListener(v -> sortByName());
		findViewById(R.id.buttonCombine).setOnClickListener(v -> combine());

		// The stored list is read off the UI thread, because loading it decodes the thumbnails.
		new Thread(() -> {
			final ArrayList<CombineImageData> stored = CombineHelper.getCombineArray(this);
			runOnUiThread(() -> {
				dataList.clear();
				dataList.addAll(stored);
				refreshList02();
			});
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// For a free user, loads the interstitial that Combine shows once its interval has passed.
		InterstitialAdLauncher.checkInterstitialAdStatus(this);
		// Opens the result screen that was kept while the interstitial showed.
		CombEditActHelper.launchStoredIntentForAd(this);
	}

	public void refreshList02() {
		adapter.notifyDataSetChanged();
		textEmpty.setVisibility(dataList.isEmpty() ? View.VISIBLE : View.GONE);
	}

	public void saveListToCacheInBackground() {
		final ArrayList<CombineImageData> copy = new ArrayList<CombineImageData>(dataList);
		listSaver.execute(() -> CombineHelper.setCombineArray(this, copy));
	}

	public void changeQualityToAllImages(int quality) {
		for (CombineImageData data : dataList) {
			data.tryToChangeQuality(this, quality);
		}
		refreshList02();
		saveListToCacheInBackground();
	}

	/**
	 * Sorts A to Z, or Z to A when the list is already sorted A to Z.
	 */
	void sortByName() {
		if (CombineHelper.isSortedAz) {
			Collections.sort(dataList, new CombineImageDataByNameInverse());
			CombineHelper.isSortedAz = false;
		} else {
			Collections.sort(dataList, new CombineImageDataByName());
			CombineHelper.isSortedAz = true;
		}
		refreshList02();
		saveListToCacheInBackground();
	}

	public void doCrop(int position) {
		DataTransferHelper.indexSentToCrop = position;
		CombineImageData data = dataList.get(position);
		// In a folder of its own, so that the file keeps the row's name after a restart.
		File output = new File(new File(WorkPaths.getStreamImageCopies(this), TextHelper.makeTimeStampPlus()), data.displayName + ".png");
		output.getParentFile().mkdirs();

		CropImageOptions cropOptions = new CropImageOptions();
		cropOptions.outputUri = Uri.fromFile(output);
		cropOptions.outputCompressFormat = Bitmap.CompressFormat.PNG;

		Bundle b = new Bundle();
		b.putParcelable("CROP_IMAGE_EXTRA_SOURCE", data.uriToLoadBitmap);
		b.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropOptions);
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", b);
		startActivityForResult(intent, REQUEST_CROP);
	}

	void combine() {
		if (dataList.size() < 2) {
			Toast.makeText(this, R.string.select2images, Toast.LENGTH_SHORT).show();
			return;
		}
		Long key = System.currentTimeMillis();
		DataTransferHelper.addCombineArray(key, new ArrayList<CombineImageData>(dataList));
		Intent intent = new Intent(this, CombineResultActivity.class);
		intent.putExtra(CombineResultActivity.EXTRA_COMBINE_KEY, key);
		if (isPicker) {
			// The image goes back to the app that asked to pick, so the result is awaited here.
			intent.putExtra(EXTRA_IS_PICKER, true);
			startActivityForResult(intent, REQUEST_PICK_RESULT);
		} else {
			CombEditActHelper.launchIntentOrStoreForAd(this, intent, false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_PICK_RESULT) {
			if (data != null && data.getBooleanExtra("isAttachement", false)) {
				setResult(RESULT_OK, data);
				finish();
			}
		} else if (resultCode == RESULT_OK && data != null) {
			if (requestCode == REQUEST_ADD_IMAGES) {
				final ArrayList<Uri> uris = new ArrayList<Uri>();
				ClipData clip = data.getClipData();
				if (clip != null) {
					for (int i = 0; i < clip.getItemCount(); i++) {
						uris.add(clip.getItemAt(i).getUri());
					}
				} else if (data.getData() != null) {
					uris.add(data.getData());
				}
				new Thread(() -> addImages(uris)).start();
			} else if (requestCode == REQUEST_CROP && data.getData() != null) {
				int index = DataTransferHelper.indexSentToCrop;
				DataTransferHelper.indexSentToCrop = -1;
				if (index >= 0 && index < dataList.size()) {
					final CombineImageData cropped = dataList.get(index);
					cropped.uriToLoadBitmap = data.getData();
					cropped.wasCropped = true;
					new Thread(() -> {
						cropped.makeThumnbnail(this);
						cropped.readSizeSetQuality(this, cropped.quality);
						runOnUiThread(() -> {
							refreshList02();
							saveListToCacheInBackground();
						});
					}).start();
				}
			}
		}
	}

	/**
	 * Copies each picked image into the stream copies folder, so the stored list outlives the
	 * picker's permission; an image that cannot be copied or decoded is left out.
	 */
	void addImages(ArrayList<Uri> uris) {
		final ArrayList<CombineImageData> added = new ArrayList<CombineImageData>();
		File folder = new File(WorkPaths.getStreamImageCopies(this));
		folder.mkdirs();
		for (Uri uri : uris) {
			String name = IntentHelper.getFilenameFromUri(this, uri);
			if (name == null) {
				name = uri.getLastPathSegment();
			}
			name = new File(name).getName();
			// A folder per copy keeps the name unique and the file named as the row.
			File target = new File(new File(folder, TextHelper.makeTimeStampPlus()), name);
			if (CombineHelper.copyFileToInternal(this, uri, target)) {
				CombineImageData data = new CombineImageData();
				data.uriToLoadBitmap = Uri.fromFile(target);
				data.displayName = TextHelper.removeExtension(name);
				if (data.makeThumnbnail(this)) {
					data.readSizeSetQuality(this, null);
					added.add(data);
				}
			}
		}
		runOnUiThread(() -> {
			dataList.addAll(added);
			CombineHelper.isSortedAz = false;
			refreshList02();
			saveListToCacheInBackground();
		});
	}
}
