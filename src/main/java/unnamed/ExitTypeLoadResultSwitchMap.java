/*
 * Builds two lookup tables that turn an enum constant's ordinal into a small case number, so a
 * switch can branch on ExitType and LoadResult values by index. ExitType maps exit 1, logout 2,
 * finish 3. LoadResult maps success 1, lastData 2, noData 3, exception 4, failed 5. Each table is
 * sized to the enum's full constant count, and any constant not assigned here keeps 0.
 */
package unnamed;

public class ExitTypeLoadResultSwitchMap
{

    public ExitTypeLoadResultSwitchMap()
    {
    }

    public static final int EXIT_TYPE[];
    static final int LOAD_RESULT[];
    static 
    {
        EXIT_TYPE = new int[ExitType.values().length];
        // Each assignment sits in its own try block. If a constant is absent from the enum at run
        // time, NoSuchFieldError leaves only that slot at 0 and the rest of the table still fills.
        try
        {
            EXIT_TYPE[ExitType.exit.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            EXIT_TYPE[ExitType.logout.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            EXIT_TYPE[ExitType.finish.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        LOAD_RESULT = new int[LoadResult.values().length];
        try
        {
            LOAD_RESULT[LoadResult.success.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.lastData.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.noData.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.exception.ordinal()] = 4;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            LOAD_RESULT[LoadResult.failed.ordinal()] = 5;
        }
        catch(NoSuchFieldError e) { }
    }
}
