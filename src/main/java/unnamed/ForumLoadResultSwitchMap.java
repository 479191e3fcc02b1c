/*
 * Lookup table from LoadResult ordinal to case number: success 1, failed 2, exception 3, and 0 for
 * every other constant. Each assignment is wrapped so that a constant absent at run time leaves
 * its slot at 0.
 */
package unnamed;

public class ForumLoadResultSwitchMap
{

    public ForumLoadResultSwitchMap()
    {
    }

    static final int LOAD_RESULT[];
    static 
    {
        LOAD_RESULT = new int[LoadResult.values().length];
        try
        {
            LOAD_RESULT[LoadResult.success.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.failed.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.exception.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
