/*
 * Callback asking that the list item at an index be removed.
 */
package com.obletix.combiner;

public interface RemoveListener {
	public void onRemove(int which);
}
