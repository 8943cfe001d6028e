package com.galsaren.DragNDrop;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.obletix.help.GraficniHelper;
import com.obletix.help.IntentHelper;
import com.obletix.imagecombinersource.CombineDataPairs;
import com.obletix.imagecombinersource.CombineHelper;

import java.util.ArrayList;

/**
 * Row adapter over BitmapWithString items. Delete and remove take out the saved entry by file name. Rotate,
 * quality and reorder find the saved entry by index, so both lists must stay in the same order.
 */
public final class DragNDropAdapter extends BaseAdapter implements RemoveListener, DropListener{
	private ArrayList<BitmapWithString> mContent;
	private int[] mLayouts;
	private int[] mIds;
	private LayoutInflater mInflater;
	private Activity activity;
	private Typeface nameFont;

	public DragNDropAdapter(Activity context, ArrayList<BitmapWithString> content) {
		init(context, new int[] {android.R.layout.simple_list_item_1}, new int[] {android.R.id.text1}, content);
	}

	/**
	 * itemIDs is read at indexes 0 to 4: text, image, delete button, rotate button and quality
	 * button. Only itemLayouts[0] is used, as the row layout.
	 */
	public DragNDropAdapter(Activity context, int[] itemLayouts, int[] itemIDs, ArrayList<BitmapWithString> content) {
		init(context, itemLayouts, itemIDs, content);
	}

	private void init(Activity context, int[] layouts, int[] ids, ArrayList<BitmapWithString> content) {
		mInflater = LayoutInflater.from(context);
		mIds = ids;
		mLayouts = layouts;
		mContent = content;
		this.activity = context;
		
		// The font is loaded once per adapter and shared by every row.
		nameFont = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Semibold.ttf");
	}

	/**
	 * The number of items in the list is determined by the number of items
	 * in our array.
	 * 
	 * @see android.widget.ListAdapter#getCount()
	 */
	public int getCount() {
		return mContent.size();
	}

	/**
	 * Since the data comes from an array, just returning the index is
	 * sufficient to get at the data. If we were using a more complex data
	 * structure, we would return whatever object represents one row in the
	 * list.
	 * 
	 * @see android.widget.ListAdapter#getItem(int)
	 */
	public BitmapWithString getItem(int position) {
		return mContent.get(position);
	}

	/**
	 * Use the array index as a unique id.
	 * 
	 * @see android.widget.ListAdapter#getItemId(int)
	 */
	public long getItemId(int position) {
		// Ids are positions, so an item's id changes when items are removed or moved.
		return position;
	}

	/**
	 * Make a view to hold each row.
	 * 
	 * @see android.widget.ListAdapter#getView(int, android.view.View,
	 *      android.view.ViewGroup)
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View v; 
			// A new row is inflated on every call and convertView is not reused. The click
			// handlers below keep the position they were bound with.
			v = mInflater.inflate(mLayouts[0], null);
			// Creates a ViewHolder and store references to the two children views
            // we want to bind data to.
            final ViewHolder holder = new ViewHolder();
            holder.text = (TextView) v.findViewById(mIds[0]);
            holder.image = (ImageView)v.findViewById(mIds[1]);        
            v.setTag(holder);
        
		holder.text.setText(mContent.get(position).getShortName());
		holder.text.setTypeface(nameFont);
		holder.image.setImageBitmap(mContent.get(position).bitmapData);
		
		//delete button
		final Button deleteImageButton = (Button) v.findViewById(mIds[2]);    
        // The handler keeps the position from when the row was bound. notifyDataSetChanged rebinds
        // the rows so later clicks see the shortened list.
        deleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	BitmapWithString bws = mContent.get(position);
            	String fileName = bws.fileName;
            	
            	//remove item
            	mContent.remove(position);
            	// The saved entry is removed by file name rather than by position.
            	CombineHelper.removeImageByName(fileName, activity);
				//update adapter
            	notifyDataSetChanged();
               }
         });
        
        //rotate button
        final ImageButton imageRotateButton = (ImageButton) v.findViewById(mIds[3]);    
        imageRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Log.i("DragNDropAdapter", "rotate clicked at " + position);
            	BitmapWithString bws = mContent.get(position);
            	
            	int newRotation = bws.rotateImageRight();            	
            	          		
        		//update saved data
            	ArrayList<CombineDataPairs> combineDataArray = CombineHelper.getSavedImageNames();           	
            	// Uses the same index as mContent, which holds only while onDrop moves both lists
            	// together.
            	CombineDataPairs cdp = combineDataArray.get(position);
        		cdp.rotation = newRotation;
        		
				//update adapter
            	notifyDataSetChanged();
            	
            	// Written only after both the bitmap and the saved entry carry the new rotation.
            	CombineHelper.writeDataToCache(activity);
            }
         });
        
        //quality button
        final ImageButton imageQualityButton = (ImageButton) v.findViewById(mIds[4]);    
        imageQualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	Log.i("DragNDropAdapter", "quality clicked at " + position);
            	final BitmapWithString bws = mContent.get(position);
            	int currentQuality = bws.quality;
            	
            	int [] qualityOptions;
	        	String fileName = bws.fileName;
	        	qualityOptions = IntentHelper.getQualityOptionsFromCache(fileName, activity);
            	
    			GraficniHelper.qualityDialog(activity, qualityOptions, currentQuality, null, new GraficniHelper.CallBackQualitiyListener() {						
							@Override
							public void callBackQualitiy(int code) {
								// Runs after the user picks an option, with the position the row
								// was bound with, not one read when the dialog closes.
								bws.quality = code;
								
				            	ArrayList<CombineDataPairs> combineDataArray = CombineHelper.getSavedImageNames();           	
				            	CombineDataPairs cdp = combineDataArray.get(position);
				        		cdp.quality = code;
				            	
								//update adapter
				            	notifyDataSetChanged();
				            	
				            	CombineHelper.writeDataToCache(activity);
							}
				});       		
            	          	
            }
         });
        
		return v;
	}
	
	/**
	 * ViewHolder pattern. Consult the developer documentation for more details.
	 *
	 */
	static class ViewHolder {
		TextView text;
		ImageView image;
	}

	public void onRemove(int which) {
		// Out-of-range indexes are ignored. The saved entry goes too, by file name, as for delete.
		if (which < 0 || which >= mContent.size()) return;
		CombineHelper.removeImageByName(mContent.remove(which).fileName, activity);
	}

	public void onDrop(int from, int to) {
		// The item is removed first, so to counts in the shortened list. For example, moving from
		// 0 to 2 in [A, B, C] gives [B, C, A].
		BitmapWithString temp = mContent.get(from);
		mContent.remove(from);
		mContent.add(to,temp);
		
		ArrayList<CombineDataPairs> savedImageNames = CombineHelper.getSavedImageNames();
				
		// The same move is applied to the saved list so its indexes keep matching mContent before
		// it is written.
		CombineDataPairs tempData = savedImageNames.get(from);
		savedImageNames.remove(from);
		savedImageNames.add(to, tempData);
		
		CombineHelper.writeDataToCache(activity);
	}
}
