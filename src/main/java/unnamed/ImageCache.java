package unnamed;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Decoded bitmaps kept in memory by cache key; the least recently used go first.
 */
public class ImageCache {
	private static final int MAX_ENTRIES = 64;

	private static final Map<String, Bitmap> bitmaps = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
			return size() > MAX_ENTRIES;
		}
	};

	public static synchronized Bitmap get(String key) {
		return bitmaps.get(key);
	}

	/**
	 * A null bitmap removes the key.
	 */
	public static synchronized void put(String key, Bitmap bitmap) {
		if (bitmap == null)
			bitmaps.remove(key);
		else
			bitmaps.put(key, bitmap);
	}

	public static synchronized void remove(String key) {
		bitmaps.remove(key);
	}
}
