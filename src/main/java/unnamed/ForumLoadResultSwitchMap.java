package unnamed;

/**
 * Maps LoadResult ordinals to case numbers: success 1, failed 2, exception 3. Constants not listed
 * stay 0.
 */
public class ForumLoadResultSwitchMap
{

    public ForumLoadResultSwitchMap()
    {
    }

    static final int $SwitchMap$unnamed$LoadResult[];
    static 
    {
        $SwitchMap$unnamed$LoadResult = new int[LoadResult.values().length];
        // Each NoSuchFieldError is caught so that a constant missing at run time leaves its slot 0
        // instead of failing class initialization.
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.success.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.failed.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.exception.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
    }
}
