package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * 对象缓存实现类.
 * @see SkinManager
 */
public class ObjectCache {
	
	/** 对象缓存的缓存指针 */
	private Map cache;
	
	/**
	 * 对象缓存构造方法
	 */
	ObjectCache() {
		// Starts with room for 50 entries at the default load factor.
		cache = new HashMap(50, 0.75f);
	}
}
