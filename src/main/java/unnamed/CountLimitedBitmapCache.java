package unnamed;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;

/**
 * A memory cache for the image loader that holds at most the given number of bitmaps, the oldest
 * going first.
 */
public class CountLimitedBitmapCache extends FIFOLimitedMemoryCache {

	public CountLimitedBitmapCache(int maxCount) {
		super(maxCount);
	}

	/** Each bitmap counts as one, so the size limit is a count. */
	@Override
	protected int getSize(Bitmap value) {
		return 1;
	}
}
