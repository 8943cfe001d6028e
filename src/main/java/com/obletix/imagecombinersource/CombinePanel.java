/*
 * Draws a set of cached images into one strip, stacked top to bottom or side by side, and writes
 * the result to a JPEG on request. The constructor copies names, rotations and qualities from
 * DataTransferHelper. onDraw lazily loads the bitmaps, computes each image's size and the strip
 * size, draws them, and resizes the view's layout to match. A save begins with setSaveFile, and
 * the saveFile counter then advances over several redraws so that one frame is drawn at native
 * scale and passed to doStore. Storing tries a chain of directories in turn and reports success or
 * failure to the activity through call(1) or call(0).
 */
package com.obletix.imagecombinersource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.obletix.help.ErrorHelper;
import com.obletix.help.ExternalPathHelper;
import com.obletix.help.FileHelper;
import com.obletix.help.GraficniHelper;
import com.obletix.help.IntentHelper;
import com.obletix.help.SingleMediaScanner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * This holds the getView where we draw the stored images
 */
public class CombinePanel extends View {

	/**
	 * Receives call(1) or call(0) after a store and supplies the context for the cache and scanner
	 * helpers; onDraw draws nothing while it is null.
	 */
	private CombineActivity callBackActivity;

	private Paint paint;
	/**
	 * Cleared by destroy so that later onDraw calls draw nothing.
	 */
	private boolean running = true;
	/**
	 * Base name without extension; it is set by setSaveFile or storeFlieForShare, or generated by
	 * addSubFoldersToPath when still null.
	 */
	private String fileName = null;
	private String fullFileName;
	private int currentapiVersion = Build.VERSION.SDK_INT;
	/**
	 * Values 3 and 4 are also used: onDraw advances 1, 2, 3, 4 and back to 0 over successive
	 * draws, and any nonzero value draws at scale 1.
	 */
	private int saveFile = 0; //0: don´t save, 1: prepare, 2: save
	private ArrayList<Bitmap> bitmapsToCombine;
	public static final String shareHiddenSubFolder = "/Image Combiner/.sharedImages/";
	public static final String storeSubFolder = "/Image Combiner/";
	/**
	 * The file the latest store attempt wrote or tried to write.
	 */
	private File lastFile;

	public static float paddingTop = 5;
	public static float paddingBottom = 10;
	private int rotateAngle = 0; //hold rotated Angle
	private boolean sendErrorMode = false;
	public static final String String_memes = "memes/";
	public static final String String_space = " ";
	public static final String String_double_space = "  ";
	private String bitmapName = null;
	private boolean strechImage = false;
	/**
	 * Fixed on the first draw and reused afterwards, so the layout resizing done in onDraw, which
	 * changes getWidth and getHeight, does not alter the display scale.
	 */
	Float storedCanvasScale = null;
	private int shareOrSend = 1;  //1:share intent, 2:send to gallery
	
	/**
	 * Parallel lists: index i of the names, rotations and qualities describes the same image.
	 */
	private ArrayList<String> namesToCombine;
	private ArrayList<Integer> bitmapRotations;
	private ArrayList<Integer> bitmapQualitys;
	
	/**
	 * Copies each entry's name, rotation and quality into the parallel lists; when the shared list
	 * is null or empty, the lists stay null.
	 */
	public CombinePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDrawingCacheEnabled(true);
		
		paint = new Paint();
		ArrayList<StringAndDoubleInt> dataToCombine = DataTransferHelper.getImagesToCombine();
		if(dataToCombine != null) {
			int steviloSlik = dataToCombine.size();
			if(steviloSlik > 0) {
				namesToCombine = new ArrayList<String>();
				bitmapRotations = new ArrayList<Integer>();
				bitmapQualitys = new ArrayList<Integer>();
				for(int i=0; i < steviloSlik; i++) {
					StringAndDoubleInt dataElement = dataToCombine.get(i);
					namesToCombine.add(dataElement.fileName);
					bitmapRotations.add(dataElement.rotation);
					bitmapQualitys.add(dataElement.quality);
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(running && callBackActivity != null) {

			int backGroundColor = 0xff2c2d2b;
			canvas.drawColor(backGroundColor);

			// Loads only on the first draw after construction or after clearLastBitmaps; later
			// draws reuse the same list.
			loadBitmaps();

			// Counts loaded bitmaps, which can be fewer than the names when a load failed.
			int steviloSlik = bitmapsToCombine.size();
			
			//first calculate values
			float[] imagesScales = new float[steviloSlik];
			int[] imagseWidth = new int[steviloSlik];
			int[] imagesHeight = new int[steviloSlik];
			int maxW = 0; 
			int maxH = 0;
			if(steviloSlik > 0) {
				// The first pass finds the largest width and height, the common edge every image
				// is aligned to.
				for(int i = 0; i < steviloSlik; i++) {			
					Bitmap bitmapTemp = bitmapsToCombine.get(i);
					int bW = bitmapTemp.getWidth();
					int bH = bitmapTemp.getHeight();
					if(bW > maxW) { maxW = bW; }
					if(bH > maxH) { maxH = bH; }
				}
			}
			int imageWidth = 0;
			int imageHeight = 0;
			// A vertical layout fixes the width at maxW and sums heights; a horizontal one fixes
			// the height at maxH and sums widths.
			if(DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
				imageWidth = maxW;
			} else {
				imageHeight = maxH;				
			}
			
			if(steviloSlik > 0) {
				for(int i = 0; i < steviloSlik; i++) {			
					Bitmap bitmapTemp = bitmapsToCombine.get(i);
					int bW = bitmapTemp.getWidth();
					int bH = bitmapTemp.getHeight();
					
					// Example, vertical with 400x300 and 200x100: maxW is 400. Without stretching,
					// the second image keeps 200x100. With stretching, its scale is 200/400 = 0.5,
					// so it becomes 400 wide and 100/0.5 = 200 high, giving a strip 500 high.
					if(DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
						if(bW < maxW) {
							if(strechImage) {
								imagesScales[i] = (float)bW / (float)maxW;
								imagseWidth[i] = maxW;
								imagesHeight[i] = (int)((float)bH / (float)imagesScales[i]);
								
							} else {
								// Without stretching, a narrower image keeps its own size and is
								// centred when drawn.
								imagesScales[i] = 1;
								imagseWidth[i] = bW;
								imagesHeight[i] = bH;
							}
						} else {
							imagesScales[i] = 1;
							imagseWidth[i] = maxW;
							imagesHeight[i] = bH;
						}
						
						imageHeight = imageHeight + imagesHeight[i];
						
					} else {
						if(bH < maxH) {
							if(strechImage) {
								imagesScales[i] = (float)bH / (float)maxH;
								imagesHeight[i] = maxH;
								imagseWidth[i] = (int)((float)bW / (float)imagesScales[i]);
							} else {
								imagesScales[i] = 1;
								imagseWidth[i] = bW;
								imagesHeight[i] = bH;				
							}
						} else {
							imagesScales[i] = 1;
							imagseWidth[i] = bW;
							imagesHeight[i] = maxH;	
						}	
						imageWidth = imageWidth + imagseWidth[i];
					}
				}
			}
			
			
			int widthView = getWidth();
			int heightView = getHeight();
			int addX = 0;
			int addY = 0;
			float canvasScale;
			
			//determine scaling factor
			if(DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
				canvasScale = (float)widthView / (float)maxW;
			} else {
				canvasScale = (float)heightView / (float)maxH;
			}
			if(storedCanvasScale == null) {
				storedCanvasScale = canvasScale;
			}
			
			// While saveFile is nonzero, the strip is drawn at its native pixel size for capture;
			// otherwise it is drawn at the stored display scale.
			canvas.save();
			if (saveFile > 0) {
				canvas.scale(1, 1);
			} else {
				canvas.scale(storedCanvasScale, storedCanvasScale);
			}
			
			int totalWidth = 0;
			int totalHeight = 0;
			if(steviloSlik > 0) {
				for(int i = 0; i < steviloSlik; i++) {			
					Bitmap bitmap = bitmapsToCombine.get(i);
					if(DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
						totalHeight = totalHeight + imagesHeight[i];
						totalWidth = maxW;					
					} else {
						totalWidth = totalWidth + imagseWidth[i];
						totalHeight = maxH;					
					}
				}			
			}

			// The black rectangle behind the strip fills the gaps that narrower, unstretched
			// images leave.
			paint.setColor(Color.BLACK);
			canvas.drawRect( new Rect(0, 0, totalWidth, totalHeight), paint);
			
			if(steviloSlik > 0) {
				for(int i = 0; i < steviloSlik; i++) {			
					Bitmap bitmapTemp = bitmapsToCombine.get(i);
					// addY or addX moves the next image's position; unstretched images are centred
					// across the common edge, so the 200 wide example starts at (400-200)/2 = 100.
					if(DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
						if(strechImage) {
							int bottom = addY+imagesHeight[i];
							Rect rect = new Rect(addX, addY, maxW, bottom);
							addY = bottom;
							canvas.drawBitmap(bitmapTemp, null, rect, paint);
						} else {
							int left = (maxW-imagseWidth[i])/2;
							int right = left + imagseWidth[i];
							int bottom = addY+imagesHeight[i];
							Rect rect = new Rect(left, addY, right, bottom);
							addY = bottom;
							canvas.drawBitmap(bitmapTemp, null, rect, paint);							
						}							
					} else {
						if(strechImage) {
							int right = addX+imagseWidth[i];
							Rect rect = new Rect(addX, addY, right, maxH);
							addX = right;
							canvas.drawBitmap(bitmapTemp, null, rect, paint);	
						} else {
							int right = addX+imagseWidth[i];
							int top = (maxH - imagesHeight[i])/2;
							int bottom = top + imagesHeight[i];
							Rect rect = new Rect(addX, top, right, bottom);
							addX = right;
							canvas.drawBitmap(bitmapTemp, null, rect, paint);	
						}
					}
				}
			}
				
			// Sizes the view to the drawn strip, scaled to the screen except during a save, when
			// the view matches the unscaled strip.
			if (DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
				int scaledHeight = addY;
				int scaledWidth = maxW;
				
				if(saveFile == 0) {
					scaledHeight = (int) ((float)addY * storedCanvasScale);
					scaledWidth = (int) ((float)maxW * storedCanvasScale);
				}
				
				//make this view as high as the image
				ViewGroup.LayoutParams params = this.getLayoutParams();
				params.height = scaledHeight;
				params.width = scaledWidth;    
				this.setLayoutParams(params);
			} else {
				int scaledWidth = addX;
				int scaledHeight = maxH;
				
				if(saveFile == 0) {
					scaledHeight = (int) ((float)maxH * storedCanvasScale);
					scaledWidth = (int) ((float)addX * storedCanvasScale);
				}
				
				//make this view as high as the image
				ViewGroup.LayoutParams params = this.getLayoutParams();
				params.height = scaledHeight;
				params.width = scaledWidth;
				this.setLayoutParams(params);
			}
			canvas.restore();


			//this what taking photo functions
			{
				// Save sequence across redraws: step 1 requests another draw at native size, step
				// 2 stores that frame, step 3 lets one draw pass, and step 4 returns to 0 and
				// redraws at display scale.
				if (saveFile == 1) {
					saveFile = 2;
					this.invalidate();
				} else if (saveFile == 2) {
					saveFile = 3;
					doStore(canvas);
	
				} else if (saveFile == 3) {
					saveFile = 4;
				} else if (saveFile == 4) {
					saveFile = 0;
					this.invalidate();
				}
			}			
		}
	}

	private void doStore(Canvas canvas) {
		// Value 2 writes to public storage; sharing on API 23 and later goes to app-private
		// storage, and on older versions to the hidden share folder via storeCanvas.
		if(shareOrSend == 2) {
			//send to gallery
			storeCanvas(canvas);
		} else {
			//share option
			if(currentapiVersion  >= 23) {
				storeFlieForShare(canvas);
			} else {
				storeCanvas(canvas);				
			}
		}
	}
	
	/**
	 * Writes the view as a JPEG at quality 90 under a fresh timestamped name in the app's files
	 * directory, after calling FileHelper.deleteOldFilesInDir on it, and records fullFileName.
	 */
	private void storeFlieForShare(Canvas canvas) {
		try {
			String FilePath = getContext().getFilesDir().getAbsolutePath()+ "/myimages/";
			File dir = new File(FilePath);
			dir.mkdirs();

			//first remove old files 
			FileHelper.deleteOldFilesInDir(dir);
				
			// Create a media file name
			SimpleDateFormat s = new SimpleDateFormat ("ddMMyyyyHHmmss");
	        String timeFormat = s.format(new Date());
	        
		    fileName = "ObleTix" + timeFormat;
		    fullFileName = fileName+".jpg";

			Bitmap bitmapTemp = GraficniHelper.loadBitmapFromView(this);

            lastFile = new File(dir, fullFileName);
			try (FileOutputStream fos = new FileOutputStream(lastFile)) {
				bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			}
			bitmapTemp.recycle();

			//finish, tell activity to make notifications
			callBackActivity.call(1);
			
		} catch (Exception e) {
			Log.e("MemeGenerator Error", e.toString());
			if(sendErrorMode) {
				
			}
			// Any failure, including a failed write, reports 0 to the activity.
			callBackActivity.call(0);
		}
		System.gc();	
	}
	
	/**
	 * Writes to the public Pictures folder and, if that throws, falls through
	 * storeToAlternativeDir01, 02, 03 and storeToFoundDirs in turn; an exception reaches the outer
	 * catch only when every location fails.
	 */
	private void storeCanvas(Canvas canvas) {
		try {
			// Only gallery stores (shareOrSend 2) hand the file to the media scanner.
			boolean sendToScaner = false;
			if(shareOrSend == 2) {
				sendToScaner = true;
			}
						
			//store in external storage
			String storeDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
			// Also supplies fileName when it is still null, so it must run before fileName is used
			// below.
			storeDir = addSubFoldersToPath(storeDir);    //add subfolders to path
			
			Bitmap bitmapTemp = GraficniHelper.loadBitmapFromView(this);

			try {
				File dir = new File(storeDir);
				dir.mkdirs();
				
				String fileNameWithJPG = fileName + ".jpg";
				lastFile = new File(dir, fileNameWithJPG);
				try (FileOutputStream fos = new FileOutputStream(lastFile)) {
					bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
				}
				
				//make the media scanner pick up the new file
				if(sendToScaner) {
					SingleMediaScanner SMS = new SingleMediaScanner(this.callBackActivity, lastFile);
				}

			} catch (Exception e) {
				//try alternative save options
				storeToAlternativeDir01(sendToScaner, bitmapTemp);
			}
			bitmapTemp.recycle();
			
			//finish, tell activity to make notifications
			callBackActivity.call(1);
			
		} catch (Exception e) {
			Log.e("Image Combiner Error", e.toString());
			if(sendErrorMode) {
				// In error mode, the message and stack trace are kept in ErrorHelper.lastError.
				String message = e.getMessage()+" - "+e.toString();
				ErrorHelper.lastError = message+" "+ErrorHelper.stackTraceToString(e.getStackTrace());
				e.printStackTrace();
			}
			callBackActivity.call(0);
		}
		System.gc();	
	}		

	/**
	 * Second location: the external storage root plus the subfolders; a failure hands on to
	 * storeToAlternativeDir02.
	 */
	private void storeToAlternativeDir01(boolean sendToScaner, Bitmap bitmapTemp) throws Exception {
		try {
			String storeDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			storeDir = addSubFoldersToPath(storeDir);    //add subfolders to path

			File dir = new File(storeDir);
			dir.mkdirs();

			String fileNameWithJPG = fileName + ".jpg";
			lastFile = new File(dir, fileNameWithJPG);
			try (FileOutputStream fos = new FileOutputStream(lastFile)) {
				bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			}

			if(sendToScaner) {
				SingleMediaScanner SMS = new SingleMediaScanner(this.callBackActivity, lastFile);
			}
		} catch (Exception e) {
			storeToAlternativeDir02(sendToScaner, bitmapTemp);
		}
	}
	
	
	/**
	 * Third location: the app's external files directory; a failure passes to
	 * storeToAlternativeDir03.
	 */
	private void storeToAlternativeDir02(boolean sendToScaner, Bitmap bitmapTemp) throws Exception {
		try {
			String storeDir = getContext().getExternalFilesDir(null).getAbsolutePath();
			storeDir = addSubFoldersToPath(storeDir);    //add subfolders to path

			File dir = new File(storeDir);
			dir.mkdirs();

			String fileNameWithJPG = fileName + ".jpg";
			lastFile = new File(dir, fileNameWithJPG);
			try (FileOutputStream fos = new FileOutputStream(lastFile)) {
				bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			}

			if(sendToScaner) {
				SingleMediaScanner SMS = new SingleMediaScanner(this.callBackActivity, lastFile);
			}
		} catch (Exception e) {
			storeToAlternativeDir03(sendToScaner, bitmapTemp);
		}
	}
	
	
	/**
	 * Fourth location in the chain started by storeCanvas.
	 */
	private void storeToAlternativeDir03(boolean sendToScaner, Bitmap bitmapTemp) throws Exception {
		//try the external_sd folder
		try {
			String storeDir = Environment.getExternalStorageDirectory().getAbsolutePath()+"/external_sd";
			storeDir = addSubFoldersToPath(storeDir);    //add subfolders to path

			File dir = new File(storeDir);
			dir.mkdirs();

			String fileNameWithJPG = fileName + ".jpg";
			lastFile = new File(dir, fileNameWithJPG);
			try (FileOutputStream fos = new FileOutputStream(lastFile)) {
				bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				fos.flush();
			}

			if(sendToScaner) {
				SingleMediaScanner SMS = new SingleMediaScanner(this.callBackActivity, lastFile);
			}
		} catch (Exception e) {
			//try storages found by ExternalPathHelper
			storeToFoundDirs(sendToScaner, bitmapTemp);			
		}
	}
	
	/**
	 * Last resort: tries each path from ExternalPathHelper in order and stops at the first one
	 * that writes; it throws when none does, which storeCanvas reports as a failure.
	 */
	private void storeToFoundDirs(boolean sendToScaner, Bitmap bitmapTemp) throws Exception {
		boolean fileSaved = false;
		
		// Fills ExternalPathHelper.paths before it is read.
		ExternalPathHelper.determineStorageOptions();
		
		int pathLenght = ExternalPathHelper.paths.length;
		
		for(int i=0; i < pathLenght; i++) {
			//try different storage options. hopefully one of them works
			try {
				String storeDir = ExternalPathHelper.paths[i];
				storeDir = addSubFoldersToPath(storeDir);    //add subfolders to path
	
				File dir = new File(storeDir);
				dir.mkdirs();
	
				String fileNameWithJPG = fileName + ".jpg";
				lastFile = new File(dir, fileNameWithJPG);
				try (FileOutputStream fos = new FileOutputStream(lastFile)) {
					bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
					fos.flush();
				}
	
				if(sendToScaner) {
					SingleMediaScanner SMS = new SingleMediaScanner(this.callBackActivity, lastFile);
				}
				
				fileSaved = true;
				
				//get out of loop after first success save
				break;
				
			} catch (Exception e) {
				
			}
		}
		
		if(!fileSaved) {
			throw new Exception("Finding ext storage failed");
		}
	}
	
	
	
	/**
	 * Decodes each image through getBitmap, rotating it when its rotation is above zero and
	 * recycling the unrotated copy; an image that throws is skipped, so later images shift to
	 * lower indexes.
	 */
	private void loadBitmaps() {
		if(bitmapsToCombine == null) {
			bitmapsToCombine = new ArrayList<>();
			int steviloSlik = namesToCombine.size();
			if(steviloSlik > 0) {
				for(int i = 0; i < steviloSlik; i++) {			
					try {
						String bitmapName = namesToCombine.get(i);
						int bitmapQuality = bitmapQualitys.get(i).intValue();
						Bitmap bitmapTemp = getBitmap(bitmapName, bitmapQuality);
						int rotation = bitmapRotations.get(i).intValue();
						if(rotation > 0) {
							Bitmap bitmapTemp2 = GraficniHelper.rotateBitmap(bitmapTemp, rotation);
							bitmapTemp.recycle();
							bitmapsToCombine.add(bitmapTemp2);
						} else {
							bitmapsToCombine.add(bitmapTemp);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}	
	}
	
	
	/**
	 * Adds subfolders to path
	 * 
	 * @param originalDir
	 */
	private String addSubFoldersToPath(String originalDir) {
		// Generates a timestamped fileName when none is set, since every store location calls this
		// before building its file name.
		String returnDir = originalDir;
		
        if(fileName == null) {
        	SimpleDateFormat s = new SimpleDateFormat ("ddMMyyyyHHmmss");
        	String timeFormat = s.format(new Date());
        	fileName = "ObleTix" + timeFormat;
        }
        
		// Share mode uses the hidden share folder and passes it to FileHelper.deleteOldFilesInDir;
		// gallery mode and any other value use the visible store folder.
		switch (shareOrSend) {
		case 1 :
			returnDir = returnDir + shareHiddenSubFolder;
			File dir = new File(returnDir);
			dir.mkdirs();

			//first remove old files 
			FileHelper.deleteOldFilesInDir(dir);
			break;
		case 2 :
			returnDir = returnDir + storeSubFolder;
			break;
		default:
        	returnDir = returnDir + storeSubFolder;
			break;
		}
		return returnDir;
	}
	
	
	/**
	 * Fits one bitmap to the view. Along the combine direction the view is treated as 1000000
	 * long, and the ratio floor of 0.5 limits enlargement to two times: an 800 wide view and a
	 * 200x100 bitmap give a ratio of 0.25, raised to 0.5, so the result is 400x200, offset by 200.
	 */
	private Rect izracunajKvadrat(Bitmap bitmap) {
		int widthB = bitmap.getWidth();
		int heightB = bitmap.getHeight();
		
		int widthS = this.getWidth();
		int heightS = this.getHeight();

		Rect rect;
		double razmerje_X;
		double razmerje_Y;

		double razmerje;
		if(DataTransferHelper.combineOrientation == DataTransferHelper.COMBINE_VERTICAL) {
			//VERTICAL
			heightS = 1000000;
			if(widthB <= widthS && heightB <= heightS) {
				razmerje_X = (double)widthB / (double)widthS;
				razmerje_Y = (double)heightB / (double)heightS;
				
				razmerje = razmerje_X;
				if(razmerje_Y > razmerje) {
					razmerje = razmerje_Y;
				}
				
				if(razmerje < 0.5) {
					razmerje = 0.5;
				}

				int newWidth = (int)((double)widthB/razmerje);
				int newHeight = (int)((double)heightB/razmerje);
				
				int offset = (widthS-newWidth)/2;
				rect = new Rect(offset, 0, newWidth+offset, newHeight);
			} else {

				// Reached when the bitmap is wider than the view; the height branch applies only
				// beyond the 1000000 limit.
				if(heightB > heightS) {
					//height is bigger than view size
					razmerje = (double)heightB / (double)heightS;
					int newWidth = (int)((double)widthB/razmerje);
					int offset = (widthS-newWidth)/2;
					if(newWidth <= widthS) {
						rect = new Rect(offset, 0, newWidth+offset, heightS);
					} else {

						//stretch to fit view size
						razmerje = (double)widthB / (double)widthS;
						int newHeight = (int)((double)heightB/razmerje);

						rect = new Rect(0, 0, widthS, newHeight);
					}

				} else {

					//stretch to fit view size
					razmerje = (double)widthB / (double)widthS;
					int newHeight = (int)((double)heightB/razmerje);

					rect = new Rect(0, 0, widthS, newHeight);
				}
			}
		} else {
			//HORIZONTAL
			widthS = 1000000;
			if(widthB <= widthS && heightB <= heightS) {
				razmerje_X = (double)widthB / (double)widthS;
				razmerje_Y = (double)heightB / (double)heightS;
				
				razmerje = razmerje_X;
				if(razmerje_Y > razmerje) {
					razmerje = razmerje_Y;
				}
				
				if(razmerje < 0.5) {
					razmerje = 0.5;
				}

				int newWidth = (int)((double)widthB/razmerje);
				int newHeight = (int)((double)heightB/razmerje);
				
				int offset = 0;
				rect = new Rect(offset, 0, newWidth+offset, newHeight);
			} else {
				// Horizontal images taller than the view keep their own size.
				rect = new Rect(0, 0, widthB, heightB);
			}
		}
		
		return rect;
	}
	

	
	/**
	 * Picks the decode scale from the cached options: quality 0 uses the first option, 1 uses the
	 * second or the first if only one exists, and 2 uses 1; other qualities and negative options
	 * fall back to 1.
	 */
	private Bitmap getBitmap(String nameToLoad, int bitmapQuality) throws Exception {
		int inScale = 1;
		
		int[] qualityOptions;
 		qualityOptions = IntentHelper.getQualityOptionsFromCache(nameToLoad, callBackActivity);
		
		if(bitmapQuality == 0) {
			inScale = qualityOptions[0];
		} else if(bitmapQuality == 1) {
			if(qualityOptions.length > 1) {
				inScale = qualityOptions[1];
			} else {
				inScale = qualityOptions[0];
			}
		} else if(bitmapQuality == 2) {
			inScale = 1;
		}
		if(inScale < 0) {
			inScale = 1;
		}
		
		// Decodes at that scale and converts the result to a mutable bitmap.
		Bitmap mutableBitmap = GraficniHelper.convertToMutable(IntentHelper.getBitmapFromCacheFolderNoExtension(nameToLoad, inScale, callBackActivity));
		mutableBitmap.prepareToDraw();
		
		return mutableBitmap;
	}
	

	
	/**
	 * shareOrSend and fileName are always replaced; saveFile is set only when value is true, and
	 * the next onDraw picks that up.
	 */
	public void setSaveFile(boolean value, String fileNameToSave, int shareOrSendP) {
		shareOrSend = shareOrSendP;
		if(value == true) {
			saveFile = 1;
		}
		fileName = fileNameToSave;
	}


	public String getBitmapName() {
		return bitmapName;
	}

	public void setBitmapName(String bitmapName) {
		// Stores the name prefixed with the memes/ folder.
		this.bitmapName = String_memes+bitmapName;
	}
	

	public File getLastFile() {
		return lastFile;
	}

	/**
	 * Recycles each loaded bitmap and clears the list, so the next draw reloads them.
	 */
	public void clearLastBitmaps() {
		if(bitmapsToCombine != null) {
			
			for (Bitmap bitmapTemp : bitmapsToCombine) {
				if(bitmapTemp != null) {
					bitmapTemp.recycle();
				}
			}
			bitmapsToCombine = null;
		}
	}
	
	/**
	 * Stops drawing and drops the activity before freeing the bitmaps.
	 */
	public void destroy(boolean isRotating) {
		running = false;

		callBackActivity = null;
		clearLastBitmaps();
	}

	
	public void setCallBackActivity(CombineActivity callBackActivity) {
		this.callBackActivity = callBackActivity;
	}

	public void setStrechImage(boolean strechImage) {
		this.strechImage = strechImage;
	}
	
	public String getFullFileName() {
		return fullFileName;
	}
}
