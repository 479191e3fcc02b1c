/*
 * Maps LoadResult ordinals to case numbers: success 1, failed 2, and any other constant 0. Each
 * assignment is guarded so that a missing constant leaves its slot at 0.
 */
package unnamed;

public class ImageLoadResultSwitchMap
{

    public ImageLoadResultSwitchMap()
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
    }
}
