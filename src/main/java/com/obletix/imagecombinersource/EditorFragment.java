/*
 * Lets the user build an ordered list of images to join, choose vertical or horizontal joining,
 * and open the combine screen. Picked images arrive through onActivityResult, are copied into the
 * app cache under random names, registered with CombineHelper and appended to content, the list
 * behind the drag-and-drop adapter. The cache index is rewritten after additions, so
 * checkStoredImages can rebuild the list when the view is created again. The chosen orientation
 * and the ordered file list reach CombineActivity through static DataTransferHelper fields. When
 * the host activity was started with the isPicker extra, the combine screen's result is passed
 * back to the caller.
 */
package com.obletix.imagecombinersource;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.galsaren.DragNDrop.BitmapWithString;
import com.galsaren.DragNDrop.DragListener;
import com.galsaren.DragNDrop.DragNDropAdapter;
import com.galsaren.DragNDrop.DragNDropListView;
import com.galsaren.DragNDrop.DropListener;
import com.galsaren.DragNDrop.RemoveListener;
import com.obletix.help.FlurryHelper;
import com.obletix.help.GraficniHelper;
import com.obletix.help.IntentHelper;
import com.obletix.help.TextHelper;
import com.obletix.imagecombiner.R;

import java.io.File;
import java.util.ArrayList;

public class EditorFragment extends SherlockListFragment implements View.OnClickListener {

	public static final String String_combineOrientation = "combineOrientation";

	/**
	 * SDK level read once when the class loads; onActivityResult uses it to decide whether to look
	 * for multi-select ClipData.
	 */
	private static int currentapiVersion = android.os.Build.VERSION.SDK_INT;

	private Button buttonAddImage;
	private Button buttonCombine;
	private Button buttonClear;
	private Button buttonVertical;
	private Button buttonHorizontal;
	private TextView finalOrientTextView;
	private TextView holdTextView1;
	private TextView holdTextView2;
	private Typeface normalFont;
	private Typeface heavyFont;

	/**
	 * The adapter is given this same list, so clearing or appending here and then calling
	 * notifyDataSetChanged is how the visible rows change.
	 */
	private ArrayList<BitmapWithString> content = null;
	private DragNDropAdapter dragNDropAdapter;

	private boolean loadFromCache = true;

	private SherlockFragmentActivity activity;

	/**
	 * Set from the host activity's intent in checkPickerMode; when true, combining is started for
	 * a result (request code 811) instead of as a plain activity.
	 */
	private boolean isPicker = false;


	/**
	 * Forwards a finished drag to the adapter, which reorders its data. invalidateViews then
	 * rebinds every row to the new order, and that order is later the combine order.
	 */
	private DropListener mDropListener = new DropListener() {
		public void onDrop(int from, int to) {
			ListAdapter adapter = getListAdapter();
			if (adapter instanceof DragNDropAdapter) {
				((DragNDropAdapter) adapter).onDrop(from, to);
				getListView().invalidateViews();
			}
		}
	};

	/**
	 * Same pattern as the drop listener, but the adapter removes the row at the given index.
	 */
	private RemoveListener mRemoveListener = new RemoveListener() {
		public void onRemove(int which) {
			ListAdapter adapter = getListAdapter();
			if (adapter instanceof DragNDropAdapter) {
				((DragNDropAdapter) adapter).onRemove(which);
				getListView().invalidateViews();
			}
		}
	};

	private DragListener mDragListener = new DragListener() {

		// ARGB colour given to the row while it is being dragged.
		int backgroundColor = 0xE0103010;
		int defaultBackgroundColor;

		public void onDrag(int x, int y, ListView listView) {
		}

		// Hides the original row and its ImageView01 while dragging and records its drawing-cache
		// background colour.
		public void onStartDrag(View itemView) {
			itemView.setVisibility(View.INVISIBLE);
			defaultBackgroundColor = itemView.getDrawingCacheBackgroundColor();
			itemView.setBackgroundColor(backgroundColor);

			ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
			if (iv != null) {
				iv.setVisibility(View.INVISIBLE);
			}
		}

		// Makes the row and its ImageView01 visible again and gives the row the newBackground
		// resource colour, not the colour saved in onStartDrag.
		public void onStopDrag(View itemView) {

			itemView.setVisibility(View.VISIBLE);

			int newBackColor = activity.getResources().getColor(R.color.newBackground);
			itemView.setBackgroundColor(newBackColor);

			ImageView iv = (ImageView) itemView.findViewById(R.id.ImageView01);
			if (iv != null) {
				iv.setVisibility(View.VISIBLE);
			}

		}

	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.i("EditorFragment", "onCreateView");

		View rootView = inflater.inflate(R.layout.editor, container, false);
		activity = (SherlockFragmentActivity) getActivity();
		// Retained across configuration changes, though content and the adapter are built anew on
		// every onCreateView.
		setRetainInstance(true);
		content = new ArrayList<BitmapWithString>();

		normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Semibold.ttf");
		heavyFont = Typeface.createFromAsset(activity.getAssets(), "fonts/OpenSans-Bold.ttf");

		// Builds the adapter on the row layout and its child view ids. It is bound to content
		// before checkStoredImages fills it in onActivityCreated.
		dragNDropAdapter = new DragNDropAdapter(activity, new int[] { R.layout.dragitemimage_complex }, new int[] { R.id.TextView01, R.id.imagePreView, R.id.imageDelete, R.id.imageRotate,
				R.id.imageQuality }, content);

		this.setListAdapter(dragNDropAdapter);
		return rootView;
	}



	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {

		// If rows exist but CombineHelper reports no data cache, the saved images and the list are
		// cleared. This keeps the list from showing entries whose cached files are gone.
		int stElementov = content.size();
		if (stElementov > 0) {
			boolean doesCacheExist = CombineHelper.doesDataCacheExist(this.getActivity());
			if (!doesCacheExist) {
				CombineHelper.clearSavedImages(activity);
				content.clear();
				dragNDropAdapter.notifyDataSetChanged();
			}
		}

		super.onResume();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.i("EditorFragment", "onActivityCreated");

		// Order matters: initView needs getView() from onCreateView, and checkStoredImages needs
		// the adapter created there.
		initView();
		checkStoredImages();
		checkPickerMode();
		super.onActivityCreated(savedInstanceState);
	}

	private void checkPickerMode(){
		isPicker = getActivity().getIntent().getBooleanExtra("isPicker", false);
		if (isPicker) {
			Log.i("MainActivity", "onActivityCreated isPicker TRUE");
		} else {
			Log.i("MainActivity", "onActivityCreated isPicker FALSE");
		}
	}

	private void initView() {

		View rootView = getView();
		buttonAddImage = (Button) rootView.findViewById(R.id.buttonAddImage);
		buttonCombine = (Button) rootView.findViewById(R.id.buttonCombine);
		buttonClear = (Button) rootView.findViewById(R.id.buttonClear);
		buttonVertical = (Button) rootView.findViewById(R.id.buttonVertical);
		buttonHorizontal = (Button) rootView.findViewById(R.id.buttonHorizontal);

		buttonAddImage.setTypeface(normalFont);
		buttonCombine.setTypeface(normalFont);
		buttonClear.setTypeface(normalFont);
		buttonVertical.setTypeface(normalFont);
		buttonHorizontal.setTypeface(normalFont);

		buttonAddImage.setOnClickListener(this);
		buttonCombine.setOnClickListener(this);
		buttonClear.setOnClickListener(this);
		buttonVertical.setOnClickListener(this);
		buttonHorizontal.setOnClickListener(this);

		ListView listView = getListView();
		// Drag, drop and remove callbacks are wired only when the layout's list is a
		// DragNDropListView; a plain ListView gets no reordering.
		if (listView instanceof DragNDropListView) {
			((DragNDropListView) listView).setDropListener(mDropListener);
			((DragNDropListView) listView).setRemoveListener(mRemoveListener);
			((DragNDropListView) listView).setDragListener(mDragListener);
		}

		int defaultValue = 0;

		// The static orientation is read back, and any value other than COMBINE_VERTICAL,
		// including an unset one, falls to horizontal. switchCombineOreinteation then writes that
		// normalised value back.
		defaultValue = DataTransferHelper.combineOrientation;
		if (defaultValue == DataTransferHelper.COMBINE_VERTICAL) {
			switchCombineOreinteation(DataTransferHelper.COMBINE_VERTICAL);
		} else {
			switchCombineOreinteation(DataTransferHelper.COMBINE_HORIZONTAL);
		}

		finalOrientTextView = (TextView) rootView.findViewById(R.id.finalOrientTextView);
		holdTextView1 = (TextView) rootView.findViewById(R.id.holdTextView1);
		holdTextView2 = (TextView) rootView.findViewById(R.id.holdTextView2);

		finalOrientTextView.setTypeface(normalFont);
		holdTextView1.setTypeface(normalFont);
		holdTextView2.setTypeface(normalFont);

	}

	@Override
	public void onClick(View v) {

		if (v.equals(buttonAddImage)) {
			IntentHelper.sendPhotoPickerIntent(this);
			FlurryHelper.logEvent("buttonAddImage");

		} else if (v.equals(buttonCombine)) {

			// At least two images are needed. With one or none, only a toast is shown, and the
			// event is still logged.
			if (content.size() >= 2) {

				// The list order at this moment, after any drag reordering, is what gets handed to
				// the combine screen.
				ArrayList<StringAndDoubleInt> nameList = makeNameList();
				DataTransferHelper.setImagesToCombine(nameList);

				Intent intent = new Intent(activity, CombineActivity.class);
				
				// In picker mode the result comes back to onActivityResult with request code 811.
				if (isPicker){
					intent.putExtra("isPicker", true);
					startActivityForResult(intent, 811);
				}else{
					activity.startActivity(intent);
				}

			} else {
				Toast.makeText(activity, getString(R.string.select2images), Toast.LENGTH_LONG).show();
			}
			FlurryHelper.logEvent("buttonCombine");

		} else if (v.equals(buttonClear)) {

			// The confirmation dialog's first button deletes the saved images, empties content and
			// refreshes the list. The second button only closes the dialog.
			AlertDialog dialog = new AlertDialog.Builder(activity).create();
			dialog.setMessage("Вы уверены, что хотите удалить все фотографии?");
			dialog.setButton("Да", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					CombineHelper.clearSavedImages(activity);
					content.clear();
					dragNDropAdapter.notifyDataSetChanged();
				}
			});

			dialog.setButton2("Нет", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

				}
			});

			dialog.show();
			FlurryHelper.logEvent("buttonClear");

		} else if (v.equals(buttonVertical)) {
			switchCombineOreinteation(DataTransferHelper.COMBINE_VERTICAL);
			FlurryHelper.logEvent("buttonVertical");

		} else if (v.equals(buttonHorizontal)) {
			switchCombineOreinteation(DataTransferHelper.COMBINE_HORIZONTAL);
			FlurryHelper.logEvent("buttonHorizontal");

		}
	}

	/**
	 * Stores the direction in the static DataTransferHelper.combineOrientation, so it outlives
	 * this fragment and is read again by initView. The chosen button gets orient_on with light
	 * text and the other gets orient_off with dark text; any value but COMBINE_VERTICAL styles
	 * horizontal as chosen.
	 */
	private void switchCombineOreinteation(int direction) {

		int onBackground = R.drawable.orient_on;
		int offBackground = R.drawable.orient_off;

		int colorDark = getResources().getColor(R.color.newBackground);
		int colorLight = getResources().getColor(R.color.lightTextOnBlue);

		DataTransferHelper.combineOrientation = direction;

		if (direction == DataTransferHelper.COMBINE_VERTICAL) {
			buttonVertical.setBackgroundResource(onBackground);
			buttonVertical.setTextColor(colorLight);

			buttonHorizontal.setBackgroundResource(offBackground);
			buttonHorizontal.setTextColor(colorDark);

		} else {
			buttonHorizontal.setBackgroundResource(onBackground);
			buttonHorizontal.setTextColor(colorLight);

			buttonVertical.setBackgroundResource(offBackground);
			buttonVertical.setTextColor(colorDark);
		}
	}

	/**
	 * Copies each row's cache file name, rotation and quality into a new list in row order. For
	 * example, three rows give three StringAndDoubleInt entries in the same sequence.
	 */
	private ArrayList<StringAndDoubleInt> makeNameList() {
		ArrayList<StringAndDoubleInt> tempList = new ArrayList<StringAndDoubleInt>();
		for (int i = 0; i < content.size(); i++) {
			String fileName = content.get(i).fileName;
			Integer rotation = content.get(i).getRotation();
			Integer quality = content.get(i).quality;
			StringAndDoubleInt sai = new StringAndDoubleInt(fileName, rotation, quality);
			tempList.add(sai);
		}
		return tempList;
	}
	
	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onActivityResult(int requestCode, int resultcode, Intent intent) {
		Log.i("EditorFragment", "onActivityResult()");

		
		// Result from CombineActivity in picker mode. If its intent has isAttachement set, that
		// intent becomes this activity's RESULT_OK result and the activity finishes. A null intent
		// makes getBooleanExtra throw, and the catch absorbs it.
		if (requestCode == 811) {
			try{
				Boolean isAttachement = intent.getBooleanExtra("isAttachement", false);
				if (isAttachement){
					Log.i("MainActivity", "setResult()");
					activity.setResult(activity.RESULT_OK, intent);
					activity.finish();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		
			
		} else {
			try {
				// Picker results: cancelled does nothing; RESULT_OK with request code 1 adds
				// images; RESULT_OK with any other code, any other result code, or any exception
				// while adding shows the same alert.
				if (resultcode == activity.RESULT_OK) {

					if (requestCode == 1) {

						// On API 18 and higher, a multi-select result can carry ClipData. When it
						// is absent, the single Uri from getData is used, as on older levels.
						if (currentapiVersion >= 18) {
							ClipData clipdata = intent.getClipData();

							if (clipdata == null) {
								Uri data = intent.getData();
								addImageToList(data);
							} else {
								addImagesToListFromClip(clipdata);
							}

						} else {
							Uri data = intent.getData();
							addImageToList(data);
						}

					} else {
						GraficniHelper.alertOk("Что-то пошло не так во время открытия вашего изображения. Проверьте выбранное изображение.", activity);
					}

				} else if (resultcode != activity.RESULT_CANCELED) {
					GraficniHelper.alertOk("Что-то пошло не так во время открытия вашего изображения. Проверьте выбранное изображение.", activity);
				}

			} catch (Exception e) {
				GraficniHelper.alertOk("Что-то пошло не так во время открытия вашего изображения. Проверьте выбранное изображение.", activity);
			}
		}
	}

	/**
	 * Multi-image version of addImageToList. Each clip item is resolved to a path, falling back to
	 * the Uri's own path. Every item is stored under a fresh 12-character random file name, with
	 * rotation and quality starting at 0.
	 */
	private void addImagesToListFromClip(ClipData clipdata) throws Exception {

		int imgCount = clipdata.getItemCount();

		try {
			for (int i = 0; i < imgCount; i++) {
				ClipData.Item clip = clipdata.getItemAt(i);
				Uri imageUri = clip.getUri();

				String path = IntentHelper.getPath(imageUri, activity);

				if (path == null) {
					path = imageUri.getPath();
				}
				// images without a readable file on disk are treated as streams
				boolean isStream = false;
				try {
					// A null path makes the File constructor throw, so it lands in the catch and
					// the item is handled as a stream.
					File fileTest = new File(path);
					if (!fileTest.exists()) {
						isStream = true;
					}
				} catch (Exception e) {
					isStream = true;
				}

				Log.i("addImageToList", "path " + path);

				if (isStream) {
					// Stream items take their display name from the document's real name without
					// its extension; file items take it from the parsed path.
					String realName = IntentHelper.getRealNameFromDocumentIntent(activity, imageUri);
					String displayName = TextHelper.removeExtension(realName);

					Bitmap bitmap = IntentHelper.getBitmapPreviewFromUri(imageUri, activity);
					String fileName = TextHelper.RandomAlphaNumericString(12);
					BitmapWithString newItem = new BitmapWithString(bitmap, fileName, displayName, 0, 0);

					// The random name is the key shared by the cache file, the CombineHelper entry
					// and the row; makeNameList later sends it to the combine screen.
					IntentHelper.storeBitmapFileToCache(imageUri, activity, fileName);
					CombineHelper.addImageToCombine(fileName, displayName);
					content.add(newItem);

				} else {
					String name = TextHelper.parseNameFromPath(path);

					Bitmap bitmap = IntentHelper.getBitmapPreviewFromUri(imageUri, activity);
					String fileName = TextHelper.RandomAlphaNumericString(12);
					BitmapWithString newItem = new BitmapWithString(bitmap, fileName, name, 0, 0);

					IntentHelper.storeBitmapFileToCache(imageUri, activity, fileName);
					CombineHelper.addImageToCombine(fileName, name);
					content.add(newItem);
				}
			}
		} finally {
			// The cache index is written once after the whole batch, not per image; an exception
			// partway still writes it and shows the images added before it.
			CombineHelper.writeDataToCache(activity);

			this.dragNDropAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds one picked image the same way as the clip loop, then writes the cache index and
	 * refreshes the list. If anything throws before the cache write, the exception goes to
	 * onActivityResult, which shows the alert.
	 */
	private void addImageToList(Uri imageUri) throws Exception {

		String path = IntentHelper.getPath(imageUri, activity);

		if (path == null) {
			path = imageUri.getPath();
		}

		Log.i("addImageToList", "path " + path);
		// images without a readable file on disk are treated as streams
		boolean isStream = false;
		try {
			File fileTest = new File(path);
			if (!fileTest.exists()) {
				isStream = true;
			}
		} catch (Exception e) {
			isStream = true;
		}

		if (isStream) {
			String realName = IntentHelper.getRealNameFromDocumentIntent(activity, imageUri);
			String displayName = TextHelper.removeExtension(realName);

			Bitmap bitmap = IntentHelper.getBitmapPreviewFromUri(imageUri, activity);
			String fileName = TextHelper.RandomAlphaNumericString(12);
			BitmapWithString newItem = new BitmapWithString(bitmap, fileName, displayName, 0, 0);

			IntentHelper.storeBitmapFileToCache(imageUri, activity, fileName);
			CombineHelper.addImageToCombine(fileName, displayName);
			content.add(newItem);

		} else {
			String name = TextHelper.parseNameFromPath(path);

			Bitmap bitmap = IntentHelper.getBitmapPreviewFromUri(imageUri, activity);
			String fileName = TextHelper.RandomAlphaNumericString(12);
			BitmapWithString newItem = new BitmapWithString(bitmap, fileName, name, 0, 0);

			IntentHelper.storeBitmapFileToCache(imageUri, activity, fileName);
			CombineHelper.addImageToCombine(fileName, name);
			content.add(newItem);
		}
		CombineHelper.writeDataToCache(activity);

		this.dragNDropAdapter.notifyDataSetChanged();
	}

	private void checkStoredImages() {
		Log.i("EditorFragment", "checkStoredImages");
		// A null list means CombineHelper has nothing in memory yet, so it is first loaded from
		// the cache. Either way the rows are then rebuilt from CombineHelper's list.
		ArrayList<CombineDataPairs> savedImageNames = CombineHelper.getSavedImageNames();

		if (savedImageNames == null) {

			CombineHelper.readDataFromCache(activity);
			addMultipleImagesToList();

		} else {

			addMultipleImagesToList();

		}
	}

	private void addMultipleImagesToList() {

		ArrayList<CombineDataPairs> savedImageNames = CombineHelper.getSavedImageNames();

		// Rebuilds one row per saved entry from the file at <cacheDir>/storedimages/<fileName>,
		// keeping the saved rotation and setting quality to 0. An entry that throws is skipped,
		// and the rest still load.
		for (int i = 0; i < savedImageNames.size(); i++) {

			try {
				CombineDataPairs tempData = savedImageNames.get(i);
				String cahcedImagePath = getActivity().getCacheDir().getAbsolutePath() + "/storedimages/" + tempData.fileName;

				Bitmap bitmap = IntentHelper.getBitmapPreviewFromUri(Uri.parse(cahcedImagePath), activity);
				int rotation = tempData.rotation;
				BitmapWithString newItem = new BitmapWithString(bitmap, tempData.fileName, tempData.name, rotation, 0);
				content.add(newItem);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Rewrites the cache index from CombineHelper's current data after the rebuild, then
		// refreshes the list once.
		CombineHelper.writeDataToCache(activity);

		this.dragNDropAdapter.notifyDataSetChanged();
	}

}
