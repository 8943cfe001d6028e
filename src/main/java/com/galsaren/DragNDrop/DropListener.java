/*
 * Callback given a list item's old and new index after a drop.
 */
package com.galsaren.DragNDrop;

public interface DropListener {
	void onDrop(int from, int to);
}
