/*
 * Declares a callback interface that reports undo-history counts and sticker selections from a
 * view.
 */
package com.obletix.blend.ui;

public class BlendViewHelper {

	public interface BlendViewListener
	{
		public void undoHistoryChanged(int historyCount);
		public void stickerSelectedOnView(long stickerId);
	}	

}
