/*
 * Callback given the index of a list item to be removed.
 */
package com.galsaren.DragNDrop;

public interface RemoveListener {
	void onRemove(int which);
}
