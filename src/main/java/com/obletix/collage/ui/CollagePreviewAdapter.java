/*
 * Shows a list of CollageGenerator previews in a RecyclerView. The selected layout gets a colored
 * border, and locked layouts get a pro badge while layouts are locked. Preview bitmaps come from a
 * shared memory cache keyed by theme and position. On a cache miss a placeholder is shown and a
 * new thread renders the preview, then posts it back to the UI thread. A tap and setSelectedIndex
 * both update the selection, rebind every row and notify the listener.
 */
package com.obletix.collage.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obletix.collage.data.CollageHelper;
import com.obletix.help.BitmapMemoryCache;
import com.obletix.imagecombiner.R;

import java.util.ArrayList;

public class CollagePreviewAdapter extends RecyclerView.Adapter<CollagePreviewHolder> {
    private ArrayList<CollageGenerator> collageList;
    private Activity activity;
    /**
     * -1 means no layout is selected.
     */
    private int selectedIndex;
    private boolean isDarkMode;
    final int borderTransRes = R.drawable.view_border_transparent;
    final int borderColorRes = R.drawable.view_border_color;
    private final BitmapMemoryCache bitmapMemoryCache;
    private CollagePreviewAdapter adapter;
    private LayoutSelectedListener layoutSelectedListener;

    public CollagePreviewAdapter(Activity activity, ArrayList<CollageGenerator> collageList,
                                 LayoutSelectedListener layoutSelectedListener) {
        this.activity = activity;
        this.collageList = collageList;
        this.selectedIndex = -1;
        this.adapter = this;
        this.layoutSelectedListener = layoutSelectedListener;

        bitmapMemoryCache = BitmapMemoryCache.getInstance();
    }


    public interface LayoutSelectedListener {
        void indexSelected(int index);
    }

    @Override
    public int getItemCount() {
        if (collageList != null) {
            return collageList.size();
        }
        return 0;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Switches the theme of every generator and redraws. The theme is part of the cache key, so
     * light and dark previews are cached separately.
     */
    public void setDarkTheme(boolean isDarkTheme) {
        for (int i = 0; i < collageList.size(); i++) {
            CollageGenerator collageGenerator = collageList.get(i);
            collageGenerator.setDarkMode(isDarkTheme);
        }
        adapter.notifyDataSetChanged();

        this.isDarkMode = isDarkTheme;


    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;


        adapter.notifyDataSetChanged();
        layoutSelectedListener.indexSelected(selectedIndex);
    }

    @Override
    public void onBindViewHolder(@NonNull final CollagePreviewHolder holder, final int i) {
        final CollageGenerator generator = collageList.get(i);
        if (generator != null) {
            if (i == selectedIndex) {
                holder.collageImage.setBackgroundResource(borderColorRes);
            } else {
                holder.collageImage.setBackgroundResource(borderTransRes);
            }

            if (CollageHelper.areLayoutsLocked(activity)) {
                if (generator.isLockedPro()) {
                    holder.proLabel.setVisibility(View.VISIBLE);
                } else {
                    holder.proLabel.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.proLabel.setVisibility(View.INVISIBLE);
            }

            // Gives keys such as "collPrev_dark3" for position 3 in dark mode.
            String darkStr = "collPrev_" + (isDarkMode ? "dark" : "light");
            final String key = darkStr + i;

            Bitmap bitmap = bitmapMemoryCache.getBitmapFromMemCache(key);
            if (bitmap != null) {
                holder.collageImage.setImageBitmap(bitmap);

            } else {
                holder.collageImage.setImageDrawable(new ColorDrawable(activity.getResources().getColor(R.color.zomboTrans)));


                // Each cache miss starts its own thread, and the holder records the id of the
                // newest one.
                Thread thread = new Thread(new Runnable() {
                    public void run() {
                        final long id = Thread.currentThread().getId();
                        final Bitmap bitmap = generator.getPreviewImage();

                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A recycled holder may have started a newer render since this
                                // one; only the result of the thread recorded last is shown and
                                // cached, and older results are dropped.
                                if (id == holder.lastThreadId) {

                                    holder.collageImage.setImageBitmap(bitmap);
                                    bitmapMemoryCache.addBitmapToMemoryCache(key, bitmap);
                                }
                            }
                        });
                    }
                });

                holder.lastThreadId = thread.getId();
                thread.start();

            }

            holder.collageImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Uses the position from this bind.
                    selectedIndex = i;
                    adapter.notifyDataSetChanged();
                    layoutSelectedListener.indexSelected(i);
                }
            });
        }
    }

    @NonNull
    @Override
    public CollagePreviewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null root means the parent's layout params are not applied to the
        // item's root view.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collage_preview, null);
        return new CollagePreviewHolder(v);
    }
}
