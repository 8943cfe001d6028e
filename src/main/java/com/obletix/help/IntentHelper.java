/*
 * Collects static helpers built around Android intents and content Uris. They pick images through
 * GET_CONTENT or OPEN_DOCUMENT choosers, launch the camera into a FileProvider Uri, share or open
 * files, return an attachment result, and open a browser, a social page, Wi-Fi settings or an
 * email draft. The image helpers decode in two passes: the first reads only the bounds so
 * calculateBitmapScale can choose a power-of-two sample size, and the second decodes the pixels. A
 * subfolder of the cache directory holds copies of picked images, which are stored and read back
 * by a name without an extension.
 */
package com.obletix.help;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obletix.imagecombiner.R;
import com.obletix.imagecombinersource.FileSharer;

import java.io.File;
import java.io.InputStream;

public class IntentHelper {
	private static final String LOG_TAG = "IntentHelper";
	public static String string_ZombodDroidEmail = "contact@example.com";

	private static int currentapiVersion = Build.VERSION.SDK_INT;
	
	private static final String gPlayPaidHttpLink = "https://play.google.com/store/apps/details?id=com.obletix.imagecombinerpaid";
	private static final String gPlayFreeHttpLink = "https://play.google.com/store/apps/details?id=com.obletix.imagecombinerfree";
	
	public static final String fbWebIntent = "http://www.facebook.com/123456789012345";
	public static final String fbAppIntent = "fb://profile/123456789012345";

	/**
	 * Halves width and height up to ten times until both fit within resolution and returns the
	 * matching power of two. It returns -1 if they still do not fit at 512x reduction. For
	 * example, 5000x3000 at 1024 goes 5000, 2500, 1250, 625 and fits on the fourth check, giving
	 * 8.
	 */
	public static int calculateBitmapScale(BitmapFactory.Options op, int resolution) {
		
		int scale =-1;
		
		int width = op.outWidth;
		int height = op.outHeight;
		int dimension = 1;
		
		for (int i = 1; i <= 10; i++) {
			if((width<=resolution) 
					&& (height<=resolution) ){
				scale = dimension;
				return scale;
			}
			width = width/2;
			height = height/2;
			dimension = dimension*2;
		}
		
		return scale;
	}
	
	/**
	 * Opens the Uri twice because the bounds pass consumes the first stream; it returns null when
	 * the image cannot fit within ten halvings.
	 */
	public static Bitmap getBitmapPreviewFromUri(Uri uri, int resolution, Context context) throws Exception{
		
		Bitmap bPreview = null;
		
		BitmapFactory.Options op = new BitmapFactory.Options();
		
		//-----------get dimesion---------
		op.inJustDecodeBounds = true;
		
		InputStream inputStream = null;
		inputStream = context.getContentResolver().openInputStream(uri);
		
		// With inJustDecodeBounds set, only outWidth and outHeight are filled and the returned
		// bitmap is normally null, which is why the recycle below is guarded.
		bPreview =  BitmapFactory.decodeStream(inputStream, null, op);
		int scale = calculateBitmapScale(op, resolution);
	
		BitmapFactory.Options op2 = new BitmapFactory.Options();
		
		if(bPreview !=null){
			bPreview.recycle();
			bPreview=null;
		}
		
		inputStream.close();
			
		if(scale<1){
			return null;
		}
		
		op2.inJustDecodeBounds = false;
		// inSampleSize makes the decoder keep every scale-th pixel in each direction, so a value
		// of 8 gives about one eighth of the width and height.
		op2.inSampleSize = scale;
		
		InputStream inputStream2 = null;
		inputStream2 = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream2, null, op2);

		inputStream2.close();

		return bitmap;
		
	}

	/**
	 * Returns everything after the first slash, so image/jpeg gives jpeg and image/svg+xml gives
	 * svg+xml. With no slash, indexOf returns -1 and the whole string comes back.
	 */
	public static String getExtensionFromMimeType(String mimeType) {

		try {
			
			String result = null;
			if (mimeType != null) {
				int pos = mimeType.indexOf("/");
				result = mimeType.substring(pos + 1);
			}

			return result;
		}

		catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Reads the DATA path column through managedQuery and returns its last path segment, so a path
	 * ending in /DCIM/a.jpg gives a.jpg. It returns null when the query gives no cursor.
	 */
	public static String getFileName(Uri imageUri, Activity activity) {

		String fileName = null;

		String[] projection = { MediaStore.Images.ImageColumns.DATA };
		Cursor cursor = activity.managedQuery(imageUri, projection, null, null,
				null);
		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			cursor.moveToFirst();
			String imgPath = cursor.getString(column_index);
			Uri picUri = Uri.parse(imgPath);
			fileName = picUri.getLastPathSegment().toString();
		}

		return fileName;

	}

	/**
	 * Returns the provider's DISPLAY_NAME from the first row. Failures are printed and give null,
	 * and the cursor is closed in every case.
	 */
	public static String getFilenameFromUri(Context context, Uri uri) {

		String fileName = null;
		Cursor returnCursor = null;
		
		try {
			returnCursor = context.getContentResolver().query(uri, null,
					null, null, null);
			/*
			 * Get the column indexes of the data in the Cursor, move to the
			 * first row in the Cursor, get the data.
			 */
			int nameIndex = returnCursor
					.getColumnIndex(OpenableColumns.DISPLAY_NAME);
			int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
			returnCursor.moveToFirst();
			fileName = returnCursor.getString(nameIndex);
		} catch (Exception e) {
			
			e.printStackTrace();
		} finally {
			if (returnCursor != null) {
				returnCursor.close();
			}
		}

		return fileName;

	}

	
	/**
	 * Builds, but does not start, an image GET_CONTENT intent; the caller wraps it in a chooser
	 * and launches it.
	 */
	public static Intent getPhotoPickerIntent(Activity activity, int REQUEST_CODE, boolean allowMultiple) {
		
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if(allowMultiple){
		    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		
		return intent;
		
	}
	
	/**
	 * Computes sample sizes for limits of 1024, 2048 and 8192 px and keeps the leading run of
	 * distinct values. For example, 5000x3000 gives [8, 4, 1], 1500x1000 gives [2, 1], and 800x600
	 * gives [1].
	 */
	public static int[] getQualityOptions3(Uri imageUri, Context context) throws Exception{
		
		Bitmap bPreview = null;
		
		BitmapFactory.Options op = new BitmapFactory.Options();
		
		//-----------get dimesion---------
		op.inJustDecodeBounds = true;
		
		InputStream inputStream = null;
		inputStream = context.getContentResolver().openInputStream(imageUri);
		
		// Only the bounds are read, so no pixels are loaded; a failure to close the stream is
		// printed and ignored.
		bPreview =  BitmapFactory.decodeStream(inputStream, null, op);

		 try {
			 inputStream.close();
		 } catch (Exception e) {
		 e.printStackTrace();
		 }
		
		
		int scale1024 = calculateBitmapScale(op, 1024);
		int scale2048 = calculateBitmapScale(op, 2048);
		int scale8192 = calculateBitmapScale(op, 8192);
		
		
		
		int count = 1;
		int[] options = new int[]{scale1024, scale2048, scale8192};
		
		// Counts the changes between neighbours, so count is 1 plus the number of steps where the
		// scale differs from the next one.
		for (int i = 0; i < options.length-1; i++) {
			if(options[i] != options[i+1]){
				count=count+1;
			}
		}
		
		int[] qualityOptions = new int[count];
		
		for (int i = 0; i < count; i++) {
			qualityOptions[i] = options[i];
		}
		
		return qualityOptions;
		
	
	}
	
	public static void launchBrowser(Context context, String urlString) {
		String cleanUrl = popraviUrl(urlString);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(cleanUrl));
		context.startActivity(i);

	}
	
	
	
	
	
	
	
	
	/**
	 * getPackageInfo throws when the social app's package is missing, which sends control to the
	 * web page opened in a browser instead.
	 */
	public static void launchFacebook(Context context) {

		try {
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbAppIntent)));
		} catch (Exception e) {
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbWebIntent));
			try {
				context.startActivity(browserIntent);
			} catch (Exception e2) {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fbWebIntent)));
			}
		}

	}

	/**
	 * A failure to open the Wi-Fi settings screen is printed and ignored.
	 */
	public static void launchNetworkSettings(Activity activity) {
		try {
			Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static String popraviUrl(String urlString) {

		String text = urlString;
		if (text.startsWith("http://")) {
			return text;
		}
		if (text.startsWith("https://")) {
			return text;
		}
		text = "http://" + text;
		return text;
	}

	public static void returnAttachement(Activity activity, File attachement) {
		Uri uri = Uri.fromFile(attachement);
		returnAttachement(activity, uri);

	}

	public static void openPicture(Context context, File photoFile) {
		Uri photoUri = Uri.fromFile(photoFile);
		Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.parse("file://" + photoUri.getPath()),
				 "image/*");
		context.startActivity(intent);

	}

	/**
	 * The two grant flags let the camera app write to the FileProvider Uri. The intent is launched
	 * only when some activity resolves it; otherwise a centred toast reports that no camera app is
	 * available.
	 */
	public static void sendCameraIntentFileProvider(Activity activity, File photoFile, int requestCode) {

		Uri photoUri = FileSharer.getFileProviderUri(activity, photoFile);
		
		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			activity.startActivityForResult(cameraIntent, requestCode);
		} else {
			Toast toast = Toast.makeText(activity, activity.getString(R.string.noCameraApp), Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
		}

	}

	/**
	 * Offers the GET_CONTENT pickers with the OPEN_DOCUMENT picker added as an extra chooser
	 * entry. Both accept any image type and both honour allowMultiple, and the result arrives
	 * under REQUEST_CODE.
	 */
	public static void sendPhotoCombinedIntent(Activity activity, int REQUEST_CODE, boolean allowMultiple) {

		Intent intent1 = new Intent();
		intent1.setAction(Intent.ACTION_GET_CONTENT);
		intent1.setType("image/*");
		if (allowMultiple) {
			intent1.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		Intent intent2 = new Intent();
		intent2.setAction(Intent.ACTION_OPEN_DOCUMENT);
		intent2.setType("image/*");
		if (allowMultiple) {
			intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		Intent chooser = Intent.createChooser(intent1, null);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{intent2});

		activity.startActivityForResult(chooser,
				REQUEST_CODE);

	}
	
	public static void sendPhotoOpenIntent(Activity activity, int REQUEST_CODE, boolean allowMultiple){
		Intent intent2 = new Intent();
		intent2.setAction(Intent.ACTION_OPEN_DOCUMENT);
		intent2.setType("image/*");
		if (allowMultiple) {
			intent2.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}
		activity.startActivityForResult(Intent.createChooser(intent2, null),
				REQUEST_CODE);
		
	}
	
	/**
	 * Uses GET_CONTENT when some app can handle it; otherwise it falls back to the OPEN_DOCUMENT
	 * chooser with the same request code.
	 */
	public static void sendPhotoPickerIntentWithCheck(Activity activity, int REQUEST_CODE, boolean allowMultiple) {

		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		if (allowMultiple) {
			intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
		}

		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivityForResult(
					Intent.createChooser(intent, null), REQUEST_CODE);
		}
		else {
			sendPhotoOpenIntent(activity, REQUEST_CODE, allowMultiple);
			
		}

	}

	public static void sharePicture(Context context, File photoFile) {
		Uri photoUri = Uri.fromFile(photoFile);
		Intent intent1 = new Intent(Intent.ACTION_SEND);

		Intent intent2 = new Intent("android.intent.action.SEND_MSG");
		Intent intent3 = new Intent("com.htc.intent.action.SEND_MSG");

		intent1.setType("image/jpeg");
		intent2.setType("image/jpeg");
		intent3.setType("image/jpeg");

		intent1.putExtra(Intent.EXTRA_STREAM, photoUri);
		intent2.putExtra(Intent.EXTRA_STREAM, photoUri);
		intent3.putExtra(Intent.EXTRA_STREAM, photoUri);

		Intent chooser = Intent.createChooser(intent1, "Send your picture using:");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,new Intent[] {
			intent2, intent3 } );
		context.startActivity(chooser);
	}

	public static void sharePicture2(Context context, File photoFile) {
		Uri photoUri = Uri.fromFile(photoFile);
		Intent intent1 = new Intent(Intent.ACTION_SEND);

		Intent intent2 = new Intent("android.intent.action.SEND_MSG");
		Intent intent3 = new Intent("com.htc.intent.action.SEND_MSG");

		intent1.setType("image/*");
		intent2.setType("image/*");
		intent3.setType("image/*");

		intent1.putExtra(Intent.EXTRA_STREAM, photoUri);
		intent2.putExtra(Intent.EXTRA_STREAM, photoUri);
		intent3.putExtra(Intent.EXTRA_STREAM, photoUri);

		Intent chooser = Intent.createChooser(intent1, null);
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS,new Intent[] {
			intent2, intent3 } );
		context.startActivity(chooser);
	}

	private static void sharePictureSimple(Context context, File photoFile) {
		Uri photoUri = Uri.fromFile(photoFile);

		Intent shareIntent = new Intent(Intent.ACTION_SEND);

		shareIntent.setType("image/jpeg");
		shareIntent.putExtra(Intent.EXTRA_STREAM, photoUri);

		context.startActivity(Intent.createChooser(shareIntent,
				"Send your picture using:"));
	}

	/**
	 * Marks the result as an attachment using ShareHelper's extra with the Uri as data, then sets
	 * RESULT_OK and finishes, so the calling activity receives it in its result callback.
	 */
	public static void returnAttachement(Activity activity, Uri uri) {

		Intent i = new Intent();
		i.putExtra(ShareHelper.EXTRA_IS_ATTACHEMENT, true);
		i.setData(uri);
		activity.setResult(Activity.RESULT_OK, i);

		activity.finish();

	}

	/**
	 * Images added to the older combine screen are copied here, under a name without extension.
	 */
	private static File getCachedImageFile(Context context, String name) {
		// Store, decode and quality lookups all use this same relative path, so a name written by
		// storeBitmapFileToCache is found by the other two.
		return new File(context.getCacheDir(), "storedimages/" + name);
	}

	/**
	 * A list thumbnail (both sides at most 256 px). A Uri without a scheme is a file path.
	 */
	public static Bitmap getBitmapPreviewFromUri(Uri uri, Activity activity) throws Exception {
		if (uri.getScheme() == null) {
			uri = Uri.fromFile(new File(uri.getPath()));
		}
		return getBitmapPreviewFromUri(uri, 256, activity);
	}

	/**
	 * The quality options of a cached image; a single full-size option when it cannot be read.
	 */
	public static int[] getQualityOptionsFromCache(String name, Activity activity) {
		try {
			return getQualityOptions3(Uri.fromFile(getCachedImageFile(activity, name)), activity);
		} catch (Exception e) {
			e.printStackTrace();
			return new int[]{1};
		}
	}

	/**
	 * Decodes the cached copy at the given sample size, such as 4 taken from
	 * getQualityOptionsFromCache. A null decode, from a missing or unreadable file, is turned into
	 * an IOException, so callers never receive null.
	 */
	public static Bitmap getBitmapFromCacheFolderNoExtension(String name, int inSampleSize, Activity activity) throws Exception {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(getCachedImageFile(activity, name).getAbsolutePath(), options);
		if (bitmap == null) {
			throw new java.io.IOException("cannot decode " + name);
		}
		return bitmap;
	}

	public static void storeBitmapFileToCache(Uri uri, Activity activity, String name) throws Exception {
		// Copies the picked content under the given name; the stored file has no extension, which
		// matches the readers above.
		FileHelper.copyUriToFile(uri, getCachedImageFile(activity, name), activity);
	}

	/**
	 * The file path from the MediaStore DATA column, or null when the provider has none.
	 */
	public static String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.Images.ImageColumns.DATA };
		// try-with-resources closes the cursor. A null cursor, an empty result or a missing DATA
		// column all give null, and so do exceptions, which are printed.
		try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				if (index >= 0) {
					return cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String getRealNameFromDocumentIntent(Activity activity, Uri uri) {
		return getFilenameFromUri(activity, uri);
	}

	/**
	 * The picker for the older editor list; the result comes back to the fragment as request 1.
	 */
	public static void sendPhotoPickerIntent(Fragment fragment) {
		// The picker is started from the fragment rather than from its activity, so the fragment's
		// own onActivityResult handles the result.
		Intent intent = getPhotoPickerIntent(fragment.getActivity(), 1, true);
		fragment.startActivityForResult(Intent.createChooser(intent, null), 1);
	}

	public static void sendErrorEmail(Activity activity, String stackTrace) {
		// SENDTO with a mailto Uri restricts the chooser to email apps. The stack trace becomes
		// the message body, and a failed launch is only printed.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + string_ZombodDroidEmail));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Image Combiner error report");
		intent.putExtra(Intent.EXTRA_TEXT, stackTrace);
		try {
			activity.startActivity(Intent.createChooser(intent, null));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
