package unnamed;

public interface AppEventListener
{
    /**
     * Called when the app cache is cleared.
     */
    void onCacheClear();

    /**
     * Called when the app is sent to the background after an uncaught exception.
     */
    void onBackground();
}
