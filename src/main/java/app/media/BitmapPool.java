/*
 * Lets callers reuse released bitmaps instead of allocating new ones. obtain hands out the
 * earliest pooled bitmap of the matching size and flag, or builds a new one. recycle files a
 * bitmap under its own size and alphaEnabled flag. clear closes every pooled bitmap and drops them
 * all. All three guard both maps with the same lock object. A static instance is created when the
 * class loads, and Companion.getInstance returns it, making a new one only if the field has been
 * set to null.
 */
package app.media;

import android.util.Size;

import com.solsabex.app2.core.IhsBitmap;

import java.util.ArrayList;
import java.util.HashMap;

import collections.ActivityHost;

/**
 * Keeps released bitmaps by size, split by their alpha flag, for reuse.
 */
public final class BitmapPool {
	public static final Companion Companion = new Companion(null);
	public final Object lock = new Object();
	public final HashMap<Size, ArrayList<IhsBitmap>> bitmapsBySize = new HashMap<>();
	public final HashMap<Size, ArrayList<IhsBitmap>> reusableBitmapsBySize = new HashMap<>();

	public final IhsBitmap obtain(Size size, boolean checkAlpha) {
		IhsBitmap bitmap;
		synchronized (lock) {
			// A checkAlpha of true reads bitmapsBySize and false reads reusableBitmapsBySize, the
			// same split recycle makes from alphaEnabled.
			ArrayList<IhsBitmap> pool = checkAlpha ? bitmapsBySize.get(size) : reusableBitmapsBySize.get(size);
			if (pool == null || pool.isEmpty()) {
				bitmap = new IhsBitmap(size, checkAlpha);
			} else {
				// Removing the bitmap takes it out of the pool, so a later obtain won't return it
				// until it is recycled again.
				bitmap = pool.remove(0);
			}
		}
		return bitmap;
	}

	public final void recycle(IhsBitmap bitmap) {
		synchronized (lock) {
			Size key = bitmap.size;
			HashMap<Size, ArrayList<IhsBitmap>> map = bitmap.alphaEnabled ? bitmapsBySize : reusableBitmapsBySize;
			ArrayList<IhsBitmap> pool = map.get(key);
			// The first bitmap of a given size and flag creates its list.
			if (pool == null) {
				pool = new ArrayList<>();
				map.put(key, pool);
			}
			pool.add(bitmap);
		}
	}

	/**
	 * Closes every pooled bitmap and empties both pools.
	 */
	public final void clear() {
		synchronized (lock) {
			for (ArrayList<IhsBitmap> pool : bitmapsBySize.values()) {
				for (IhsBitmap bitmap : pool) bitmap.close();
			}
			for (ArrayList<IhsBitmap> pool : reusableBitmapsBySize.values()) {
				for (IhsBitmap bitmap : pool) bitmap.close();
			}
			bitmapsBySize.clear();
			reusableBitmapsBySize.clear();
		}
	}

	public static final class Companion {
		public final synchronized BitmapPool getInstance() {
			if (instance == null) {
				instance = new BitmapPool();
			}
			BitmapPool bitmapPool = instance;
			return bitmapPool;
		}

		public Companion(ActivityHost defaultConstructorMarker) {
		}
	}

	public static BitmapPool instance = new BitmapPool();
}
