/*
 * Callback reporting that a list item moved between two indices.
 */
package com.obletix.combiner;

public interface DropListener {
	public void onDrop(int from, int to);
}
