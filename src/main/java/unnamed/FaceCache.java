/*
 * Keeps a cache directory, created on construction if absent, plus two in-memory maps, and deletes
 * one URL's cached entry: the file named by the URL's hash code and the matching memory-map key.
 * getInstance lazily builds one shared instance under external storage on first call and returns
 * it afterwards.
 */
package unnamed;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.HashMap;

/**
 * 表情缓存
 */
public class FaceCache {

	private static FaceCache instance;
	private HashMap memoryCache;
	private String directory;
	private HashMap sharedCache;
	private CacheSlots slots;

	public FaceCache(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists())
			dirFile.mkdirs();
		directory = dir;

		memoryCache = new HashMap();
		sharedCache = new HashMap();

		slots = new CacheSlots(this);
	}

	public static FaceCache getInstance() {
		if (instance == null)
			instance = new FaceCache(Environment.getExternalStorageDirectory()
					+ "/sampleapp/face/");
		return instance;
	}

	public void removeCache(String url) {
		try {
			// The file path is the directory string plus the decimal hash code, so dir must end
			// with a separator, as the default path does.
			boolean deleted = new File(directory + url.hashCode()).delete();
			Log.i("wblog", "===========" + deleted);
			// The int key is autoboxed to Integer here, matching the Integer key removed on the
			// next line.
			if (memoryCache.containsKey(url.hashCode())) {
				Log.i("wblog", "==================clearCache:" + url);
				memoryCache.remove(new Integer(url.hashCode()));
			}
		} catch (Exception e) {
			Log.i("finalize", "---------------cache finalize--");
		}
	}

}
