package com.obletix.help;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapMemoryCache {
	private static BitmapMemoryCache bitmapMemoryCache;
	 private final LruCache<String, Bitmap> mMemoryCache;

	private BitmapMemoryCache() {
	    // Use 1/8th of the available memory for this cache.
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024) / 8;
        // The budget is in kilobytes, one eighth of the heap limit: a 256 MB heap gives 262144 / 8
        // = 32768 KB.
        mMemoryCache = new LruCache(cacheSize) {
            protected int sizeOfBitmap(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
            
            // The raw LruCache type makes this override take Object, so it casts and delegates to
            // the kilobyte measure.
            @Override
            protected int sizeOf(Object key,Object bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return sizeOfBitmap((String) key, (Bitmap) bitmap);
            }

        };

	}

	/**
	 * Singleton. No other object can create this object
	 */
	public static BitmapMemoryCache getInstance() {

		// Lazy creation is not synchronized, so the first call should come from one thread.
		if (bitmapMemoryCache == null) {
			bitmapMemoryCache = new BitmapMemoryCache();
		}
		return bitmapMemoryCache;

	}

	public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
		// An existing entry for the key is kept and never replaced; a null bitmap is ignored.
		if (getBitmapFromMemCache(key) == null) {
		    if(bitmap != null){
		    	mMemoryCache.put(key, bitmap);
		    }
			
		}
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

}
