/*
 * Binds each CombineImageData in a list to a draggable row showing its name, thumbnail and quality
 * label, and wires the row's remove, quality, rotate and crop buttons. The same ArrayList is
 * handed to the DragAdapter superclass, so removing from dataList changes the data both share.
 * After an edit, the handlers call back into CombineEditorActivity to refresh the list and save it
 * to cache, and each button logs an analytics event. Rotation rebuilds the thumbnail on a
 * background thread and posts the result back to the UI thread.
 */
package com.obletix.combiner.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.wonshinhyo.dragrecyclerview.DragAdapter;
import com.obletix.combiner.CombineAnalyticsHelper;
import com.obletix.combiner.CombineEditorActivity;
import com.obletix.combiner.CombineHelper;
import com.obletix.combiner.CombineImageData;
import com.obletix.firebase.FireAnalytics;
import com.obletix.graphics.RenderHelper;
import com.obletix.imagecombiner.R;

import java.util.ArrayList;

public class CombineImageAdapter extends DragAdapter {
	final ArrayList<CombineImageData> dataList;
	final CombineEditorActivity combineEditorActivity;

	public CombineImageAdapter(Activity activity, ArrayList<CombineImageData> list) {
		super(activity, list);
	    // The cast throws ClassCastException unless the adapter is built from a
	    // CombineEditorActivity, which every button handler relies on.
	    this.combineEditorActivity = (CombineEditorActivity)activity;
		dataList = list;
	}

    @NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot false lets RecyclerView attach the row itself, while parent still supplies
		// the layout params.
		View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.dragitem_images_relative_v4, parent, false);
		return new CombineImageViewHolder(inflate);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		super.onBindViewHolder(holder, position);
		
		final CombineImageViewHolder viewHolder = (CombineImageViewHolder) holder;
        // This item is used only for the row's text, thumbnail and label; the handlers look their
        // item up again at click time.
        final CombineImageData data = dataList.get(position);

        viewHolder.buttonRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the button is clicked, not when the row was bound,
                // because drags and removals shift rows afterwards. NO_POSITION means the holder
                // has no current position, and the click is ignored.
                int adapterPosition = viewHolder.getAdapterPosition();
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    dataList.remove(adapterPosition);
                    // Any removal clears the shared A-Z sorted flag.
                    CombineHelper.isSortedAz = false;
                    // The activity performs the refresh, and the cache save then persists the
                    // shortened list.
                    combineEditorActivity.refreshList02();
                    combineEditorActivity.saveListToCacheInBackground();
                    FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(combineEditorActivity), CombineAnalyticsHelper.String_CombineTool, CombineAnalyticsHelper.String_CombineToolType, CombineAnalyticsHelper.String_delete);
                }

            }
        });

        viewHolder.buttonSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    CombineImageData combineImageData = dataList.get(adapterPosition);
                    // Quality choice is handed to the data object, with the activity as its
                    // context.
                    combineImageData.chooseQaulity(combineEditorActivity);
                    FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(combineEditorActivity), CombineAnalyticsHelper.String_CombineTool, CombineAnalyticsHelper.String_CombineToolType, CombineAnalyticsHelper.String_settings);
                }
            }
        });
        viewHolder.buttonRotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    final CombineImageData clickedData = dataList.get(adapterPosition);
                    // The rotation itself is applied at once on the UI thread; only the thumbnail
                    // rebuild moves to a worker thread.
                    clickedData.rotateImageRight(combineEditorActivity);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // When no thumbnail is produced, the rotation is reverted on the
                            // worker thread and the list is neither refreshed nor saved.
                            final Bitmap newThumbnail = clickedData.getThumnbnail(combineEditorActivity);
                            if(newThumbnail != null) {
                                combineEditorActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Posted through runOnUiThread so that replacing the
                                        // thumbnail and refreshing the list run on the main
                                        // thread.
                                        clickedData.replaceThumbnail(combineEditorActivity, newThumbnail);
                                        combineEditorActivity.refreshList02();
                                        combineEditorActivity.saveListToCacheInBackground();

                                    }
                                });
                            } else {
                                // thumbnail could not be made, undo the rotation
                                clickedData.revertRotation(combineEditorActivity);
                            }
                        }
                    }).start();
                    // Logged as soon as the thread starts, whether or not the thumbnail rebuild
                    // later succeeds.
                    FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(combineEditorActivity), CombineAnalyticsHelper.String_CombineTool, CombineAnalyticsHelper.String_CombineToolType, CombineAnalyticsHelper.String_rotate);

                }
            }
        });
        viewHolder.buttonCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if(adapterPosition != RecyclerView.NO_POSITION) {
                    // Cropping is run by the activity, which receives the row's current index.
                    combineEditorActivity.doCrop(adapterPosition);
                    FireAnalytics.logCustomEventWithStringParam(FireAnalytics.getInstanceZombo(combineEditorActivity), CombineAnalyticsHelper.String_CombineTool, CombineAnalyticsHelper.String_CombineToolType, CombineAnalyticsHelper.String_crop);
                }
            }
        });

        viewHolder.text.setText(data.getDisplayNameUi());
		viewHolder.thumbnailView.setImageBitmap(data.thumbnail);
		
		// Quality code 2 shows the native-normal label, 1 shows high, and any other value shows
		// low.
		if(data.quality == 2) {
		    viewHolder.textImageQuality.setText(R.string.nativeNormal);
        } else {
		    if(data.quality == 1) {
                viewHolder.textImageQuality.setText(R.string.high);
            } else {
                viewHolder.textImageQuality.setText(R.string.low);
            }
		}

		// At render quality level 2 or below, the settings button is removed from the layout
		// (GONE), while the quality label is hidden but keeps its space (INVISIBLE).
		if(RenderHelper.getQualityLevel() <= 2) {
            viewHolder.buttonSettings.setVisibility(View.GONE);
            viewHolder.textImageQuality.setVisibility(View.INVISIBLE);
        }
	}


}
