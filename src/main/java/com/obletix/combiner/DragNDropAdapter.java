/*
 * Backs a list of CombineImageData entries and inflates one row per entry, with its short name,
 * its thumbnail and remove, settings, rotate and crop buttons. The adapter keeps the list it was
 * given rather than a copy, so onRemove, onDrop and the remove button all edit the caller's own
 * list. The button handlers cast the activity to CombineEditorActivity and call it to refresh the
 * list, save it to cache in the background or start a crop. Rotation changes the entry at once and
 * rebuilds the thumbnail on a worker thread, then replaces it back on the UI thread.
 */
package com.obletix.combiner;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletix.graphics.RenderHelper;
import com.obletix.imagecombiner.R;

import java.util.ArrayList;

public final class DragNDropAdapter extends BaseAdapter implements RemoveListener, DropListener {
	private LayoutInflater mInflater;
	/**
	 * The same list object the constructor received, so every change made here is visible to the
	 * code that passed it in.
	 */
	private ArrayList<CombineImageData> mContent;
	private Typeface fontCode;
	private boolean keepNativeFont;
	/**
	 * Serves as the inflater context and is cast to CombineEditorActivity by the button handlers,
	 * so it must be that type when a button is tapped.
	 */
	private Activity activity;

	public DragNDropAdapter(Activity activity, ArrayList<CombineImageData> content) {
		init(activity, content);
	}

	private void init(Activity activity, ArrayList<CombineImageData> content) {
		mInflater = LayoutInflater.from(activity);
		this.mContent = content;
		this.activity = activity;
	}

	public int getCount() {
		return mContent.size();
	}

	/**
	 * Returns the entry's display name, not the entry itself.
	 */
	public String getItem(int position) {
		return mContent.get(position).displayName;
	}

	/**
	 * Ids are positions, so an entry's id changes whenever a drop or removal shifts it.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dragitem_images_relative, null);
		}
		
		ViewHolder holder = new ViewHolder();
		holder.text = (TextView) convertView.findViewById(R.id.TextView01);
		holder.thumbnailView = (ImageView) convertView.findViewById(R.id.thumbnailView);
		holder.buttonRemove = (ImageView) convertView.findViewById(R.id.buttonRemove);
		holder.buttonSettings = (ImageView) convertView.findViewById(R.id.buttonSettings);
		holder.buttonRotate = (ImageView) convertView.findViewById(R.id.buttonRotate);
		holder.buttonCrop = (ImageView) convertView.findViewById(R.id.buttonCrop);

		
		final CombineImageData imageData = mContent.get(position); 
		
		holder.buttonRemove.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Removes by the position this row was last bound with; the refresh that follows
				// rebinds the rows so later taps see the new positions.
				mContent.remove(position);
				CombineEditorActivity combineEditorActivity = ((CombineEditorActivity) activity); 
				combineEditorActivity.refreshList02();
				combineEditorActivity.saveListToCacheInBackground();
			}
		});

		holder.buttonSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				imageData.chooseQaulity(activity);
			}
		});
		
		
		holder.buttonRotate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The entry is rotated before the worker starts, so the thumbnail built below
				// reflects the new rotation.
				imageData.rotateImageRight(activity);

				// Regenerate the thumbnail off the UI thread; undo the rotation if it fails
				Thread backroundTask = new Thread(new Runnable() {
					@Override		
					public void run() {
						// Runs off the UI thread. A null result takes the else branch, which
						// restores the entry's previous rotation so it matches the thumbnail still
						// shown.
						final Bitmap newThumb = imageData.getThumnbnail(activity);
						
						if (newThumb != null) {
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									// Swapping the thumbnail and refreshing the list touch views,
									// so they run on the UI thread.
									imageData.replaceThumbnail(activity, newThumb);

									CombineEditorActivity combineEditorActivity = ((CombineEditorActivity) activity); 
									combineEditorActivity.refreshList02();
									combineEditorActivity.saveListToCacheInBackground();
								}
							});
						}
						else {
							imageData.revertRotation(activity);
						}
					}//end run
				});
				
				backroundTask.start();
			}
		});

		holder.buttonCrop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CombineEditorActivity combineEditorActivity = ((CombineEditorActivity) activity);
				combineEditorActivity.doCrop(position);
			}
		});
		
		convertView.setTag(holder);
		
		
		holder.text.setText(imageData.getShortName());
		holder.thumbnailView.setImageBitmap(imageData.thumbnail);
		
		if (!keepNativeFont) {
			holder.text.setTypeface(fontCode);
		}
		
		// Quality level 2 or lower hides the settings button; for example, level 2 hides it and
		// level 3 leaves it as inflated.
		if (RenderHelper.getQualityLevel() <= 2) {
			holder.buttonSettings.setVisibility(View.GONE);
		}

		
		return convertView;
	}

	@Override
	public void onRemove(int which) {
		// Indices outside the list, such as -1 or size(), are ignored instead of throwing.
		if (which < 0 || which >= mContent.size()) return;
		mContent.remove(which);
	}

	@Override
	public void onDrop(int from, int to) {
		// Moves one entry. With A,B,C,D, onDrop(0,2) removes A to give B,C,D, then inserts it at
		// index 2 to give B,C,A,D, so the target index counts from the shortened list.
		CombineImageData temp = mContent.get(from);
		mContent.remove(from);
		mContent.add(to, temp);
	}

	/**
	 * Holds a row's child views and is stored as that row's tag.
	 */
	static class ViewHolder {
		TextView text;
		ImageView thumbnailView;
		ImageView buttonRemove;
		ImageView buttonSettings;
		ImageView buttonRotate;
		ImageView buttonCrop;
	}
}
