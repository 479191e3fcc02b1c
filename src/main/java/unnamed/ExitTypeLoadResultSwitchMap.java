package unnamed;

/**
 * Holds two ordinal-to-case tables. ExitType maps exit 1, logout 2, finish 3. LoadResult maps
 * success 1, lastData 2, noData 3, exception 4, failed 5. Unmapped constants stay 0.
 */
public class ExitTypeLoadResultSwitchMap
{

    public ExitTypeLoadResultSwitchMap()
    {
    }

    /**
     * Public, unlike the LoadResult table, so code outside the package can read it.
     */
    public static final int $SwitchMap$unnamed$ExitType[];
    static final int $SwitchMap$unnamed$LoadResult[];
    static 
    {
        $SwitchMap$unnamed$ExitType = new int[ExitType.values().length];
        try
        {
            $SwitchMap$unnamed$ExitType[ExitType.exit.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$unnamed$ExitType[ExitType.logout.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$unnamed$ExitType[ExitType.finish.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        // Built after the ExitType table in the same static block. Each entry is guarded alone, so
        // a missing constant leaves only its own slot 0.
        $SwitchMap$unnamed$LoadResult = new int[LoadResult.values().length];
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.success.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.lastData.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror4) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.noData.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror5) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.exception.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror6) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.failed.ordinal()] = 5;
        }
        catch(NoSuchFieldError nosuchfielderror7) { }
    }
}
