/*
 * Lookup table from LoadResult ordinal to case number: success 1, noData 2, failed 3, exception 4.
 * Any constant not listed, such as lastData, stays 0. Each assignment is guarded so a constant
 * missing at run time leaves its slot at 0.
 */
package unnamed;

public class MessageLoadResultSwitchMap
{

    public MessageLoadResultSwitchMap()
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
            LOAD_RESULT[LoadResult.noData.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.failed.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.exception.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
    }
}
