/*
 * Binds a list of PixabayItem entries to RecyclerView image cells. Each bound cell loads the
 * item's preview URL through Glide and forwards taps to PixabayAdapterListener.itemClicked. A null
 * entry resets the cell instead. After each bind with a non-null list, the listener's
 * onBindViewHolder hook receives the bound position. The list is kept by reference, not copied.
 */
package com.obletix.pixabay.ui;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obletix.imagecombiner.R;
import com.obletix.pixabay.data.PixabayItem;

import java.util.ArrayList;

public class PixabaySearchAdapter extends RecyclerView.Adapter<PixabayViewHolder> {

    private static final String LOG_TAG = "PixabaySearchAdapter";

    public interface PixabayAdapterListener {
        public void itemClicked(PixabayItem item);
        public void onBindViewHolder(int position);
    }

    private PixabayAdapterListener adapterListener;
    private Activity activity;
    private ArrayList<PixabayItem> itemList;

    public PixabaySearchAdapter(PixabayAdapterListener adapterListener, Activity activity, ArrayList<PixabayItem> itemList) {
        this.adapterListener = adapterListener;
        this.activity = activity;
        this.itemList = itemList;
    }

    /**
     * Resets a recycled cell by setting the placeholder and removing the click handler.
     * Glide.clear cancels any pending load, so a late response for an earlier item cannot
     * overwrite this cell.
     */
    private void clearViewHolder(PixabayViewHolder holder) {
        holder.imagePixabay.setImageResource(R.drawable.pixabay_empty);
        holder.imagePixabay.setOnClickListener(null);
        Glide.with(activity).clear(holder.imagePixabay);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no cells.
        if (itemList != null) {
            return itemList.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull PixabayViewHolder holder, int position) {
        if (itemList != null) {

            // The item is final so the anonymous click listener can capture it. Each bind replaces
            // the listener left by the previous item in this holder.
            final PixabayItem item = itemList.get(position);
            if (item != null) {
                String previewURL = item.getPreviewURL();
                Glide
                        .with(activity)
                        .load(previewURL)
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                        .placeholder(R.drawable.pixabay_empty)
                        .into(holder.imagePixabay);

                holder.imagePixabay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i(LOG_TAG, "itemClicked: "+ item.getId());

                        if (adapterListener != null) {
                            adapterListener.itemClicked(item);
                        }
                    }
                });

            }
            else {
                clearViewHolder(holder);
            }

            // The hook fires for every bound position, null items included, and only when a
            // listener was supplied.
            if (adapterListener != null) {
                adapterListener.onBindViewHolder(position);
            }
        }
    }


    @NonNull
    @Override
    public PixabayViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout params of item_pixabay's root are not resolved against
        // the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pixabay, null);
        return new PixabayViewHolder(view);
    }

}
