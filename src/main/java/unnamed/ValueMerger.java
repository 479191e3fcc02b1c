/*
 * Callback that combines a stored value with the in-memory one for custom keys during flushStats.
 */
package unnamed;

public interface ValueMerger {
    Object mergeValue(String key, Object oldValue, Object value);
}
