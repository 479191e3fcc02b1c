/*
 * Combines an old and a new value for a key. For the count keys post, reply, wblog and photo, it
 * parses the old value as a string and adds the new Integer; every other key simply takes the new
 * value.
 */
package unnamed;

import com.aliyun.cynolia.CynoliaApp;

public class CountAccumulator implements ValueMerger
{
    final CynoliaApp app;

    public CountAccumulator(CynoliaApp app)
    {
        this.app = app;
    }

    @Override
    public Object mergeValue(String key, Object oldValue, Object newValue)
    {
        if("post".equals(key) || "reply".equals(key) || "wblog".equals(key) || "photo".equals(key)) {
            // Example: an old value of "3" and a new value of 2 give 5. A null or non-numeric old
            // string throws NumberFormatException.
            return Integer.parseInt((String)oldValue) + (Integer)newValue;
        }
        return newValue;
    }
}
