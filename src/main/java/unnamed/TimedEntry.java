/*
 * Holds a key-value pair stamped, in createdAt, with the wall-clock milliseconds at construction.
 */
package unnamed;

public class TimedEntry {
    private TimedEntry() {

    }

    public TimedEntry(String key, String value) {
        createdAt = System.currentTimeMillis();
        this.key = key;
        this.value = value;
    }
    public long createdAt;
    public String key;
    public String value;
}
