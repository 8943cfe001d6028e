/*
 * Callbacks for dragging a list row: drag start and stop with the row's view, and pointer moves
 * reported with the list.
 */
package com.obletix.combiner;

import android.view.View;
import android.widget.ListView;

public interface DragListener {
	public void onDrag(int x, int y, ListView listView);
	public void onStartDrag(View itemView);
	public void onStopDrag(View itemView);
}
