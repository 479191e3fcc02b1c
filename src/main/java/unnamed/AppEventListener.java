package unnamed;

public interface AppEventListener
{
    /**
     * Called for the first choice offered.
     */
    void onPrimary();

    /**
     * Called for the second choice offered.
     */
    void onSecondary();
}
