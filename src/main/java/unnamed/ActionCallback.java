package unnamed;

public interface ActionCallback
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
