/*
 * Shows an AlertDialog that lists the apps in a list of ResolveInfo, one row per app with its
 * label and icon, and passes the tapped entry to a ShareChooserDialogListener. show() turns the
 * ResolveInfo entries into ShareCombineData through getData and builds ShareChooserAdapter over
 * that list. The click handler indexes the same list, so row positions and list indexes match.
 * Rows are recycled through ShareChooserViewHolder, and each bind starts a new thread to load the
 * icon; the holder's lastThreadId decides which thread's result may reach the ImageView.
 */
package com.obletix.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obletix.data.ShareCombineData;
import com.obletix.imagecombiner.R;

import java.util.ArrayList;
import java.util.List;

public class ShareChooserDialog {

    private static final String LOG_TAG = "ShareChooserDialog";

    public interface ShareChooserDialogListener {
        void itemSelectedData(ShareCombineData shareCombineData);
    }

    private String title;
    private Activity activity;
    private List<ResolveInfo> resolvedApps;
    private ShareChooserDialogListener shareChooserDialogListener;

    public ShareChooserDialog(Activity activity, List<ResolveInfo> resolvedApps, String title, ShareChooserDialogListener shareChooserDialogListener) {

        this.activity = activity;
        this.resolvedApps = resolvedApps;
        this.title = title;
        this.shareChooserDialogListener = shareChooserDialogListener;
    }

    /**
     * Builds one ShareCombineData per ResolveInfo, in list order, holding the package name,
     * activity class name and label. Returns null rather than an empty list when resolvedApps has
     * no entries.
     */
    private ArrayList<ShareCombineData> getData() {

        int cnt = resolvedApps.size();
        if (cnt > 0) {
            ArrayList<ShareCombineData> data = new ArrayList<>();
            for (int i=0; i<cnt; ++i) {

                ResolveInfo resolvedInfo = resolvedApps.get(i);

                String packageName = resolvedInfo.activityInfo.packageName;
                String className = resolvedInfo.activityInfo.name;
                // The label is resolved through the PackageManager for each entry, so building the
                // list costs one lookup per app.
                CharSequence label = resolvedInfo.loadLabel(activity.getPackageManager());
                String labelStr = label.toString();

                ShareCombineData shareCombineData = new ShareCombineData(resolvedInfo, packageName, className, labelStr);
                data.add(shareCombineData);
            }
            return data;
        } else {
            return null;
        }
    }

    private String[] getLabels(List<ShareCombineData> data) {

        int cnt = data.size();
        if (cnt > 0) {
            String[] labels = new String[cnt];

            for (int i=0; i<cnt; ++i) {
                ShareCombineData shareCombineData = data.get(i);
                labels[i] = shareCombineData.getLabel();
            }
            return labels;
        } else {
            return null;
        }

    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);

        // The click listener below captures this list and reads it by index after show() has
        // returned.
        final ArrayList<ShareCombineData> shareDataList = getData();
        ShareChooserAdapter adapter = new ShareChooserAdapter(activity, R.layout.item_share_chooser, shareDataList);


        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            // which is the tapped row's position. The adapter was built from shareDataList, so it
            // indexes that list directly. With a null listener the tap is not reported.
            public void onClick(DialogInterface dialog, int which) {

                if (shareChooserDialogListener != null) {
                    ShareCombineData shareCombineData = shareDataList.get(which);
                    shareChooserDialogListener.itemSelectedData(shareCombineData);
                }
            }

        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Keeps its own typed reference to the list because the raw ArrayAdapter base hands items back
     * as plain Objects.
     */
    public class ShareChooserAdapter extends ArrayAdapter {

        private List<ShareCombineData> adapterDataList;

        public ShareChooserAdapter(@NonNull Context contextIn, @LayoutRes int resource, @NonNull List listIn) {
            super(contextIn, resource, listIn);

            adapterDataList = listIn;
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

            final View rowView;
            final ShareChooserViewHolder holderRef;
            // A new row inflates the layout and caches its two views in a holder stored as the
            // tag, so a recycled row skips findViewById.
            if (convertView == null) {

                holderRef = new ShareChooserViewHolder();
                rowView = activity.getLayoutInflater().inflate(R.layout.item_share_chooser, null);
                holderRef.imageApp = rowView.findViewById(R.id.imageApp);
                holderRef.textLabel =  rowView.findViewById(R.id.textLabel);

                rowView.setTag(holderRef);

            } else {

                rowView = convertView;
                holderRef = (ShareChooserViewHolder) rowView.getTag();
            }

            final ShareCombineData data = adapterDataList.get(position);

            holderRef.textLabel.setText(data.getLabel());
            // Clearing the image first stops a recycled row from showing the previous app's icon
            // while the new one loads.
            holderRef.imageApp.setImageDrawable(null);

            // Icon is loaded off the UI thread; only the latest thread for this holder may set it
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {

                    // Identifies this worker so it can compare itself with the holder's latest
                    // load.
                    final long id = Thread.currentThread().getId();
                    final Drawable thumb = data.getResolveInfo().loadIcon(activity.getPackageManager());
                    // Skips posting to the UI thread when a newer bind has already replaced
                    // lastThreadId.
                    if (holderRef.lastThreadId == id) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Checked again on the UI thread, because the row may be rebound
                                // between posting and running.
                                if (holderRef.lastThreadId == id) {
                                    holderRef.imageApp.setImageDrawable(thumb);
                                }
                            }
                        });
                    }
                }

            });

            // The id is recorded before start() so that the worker's comparison already sees its
            // own id. For example, a row bound for position 3 starts thread A, is then recycled
            // for position 10 and starts thread B; lastThreadId becomes B's id, and A discards its
            // icon when it finishes.
            holderRef.lastThreadId = thread.getId();
            thread.start();

            return rowView;
        }
    }

    /**
     * Tag object for each row, holding its views and the id of the last icon-loading thread
     * started for it.
     */
    public class ShareChooserViewHolder {

        ImageView imageApp;
        TextView textLabel;
        long lastThreadId = 0;
    }
}
