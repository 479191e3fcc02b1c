package unnamed;

/**
 * Maps LoadResult ordinals to case numbers 1 to 4: success, noData, failed, exception. Any other
 * constant keeps 0, which matches no case.
 */
public class MessageLoadResultSwitchMap
{

    public MessageLoadResultSwitchMap()
    {
    }

    static final int $SwitchMap$unnamed$LoadResult[];
    static 
    {
        $SwitchMap$unnamed$LoadResult = new int[LoadResult.values().length];
        // Each constant is guarded separately. A NoSuchFieldError then leaves only that slot 0 and
        // does not skip the rest.
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.success.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.noData.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.failed.ordinal()] = 3;
        }
        catch(NoSuchFieldError nosuchfielderror2) { }
        try
        {
            $SwitchMap$unnamed$LoadResult[LoadResult.exception.ordinal()] = 4;
        }
        catch(NoSuchFieldError nosuchfielderror3) { }
    }
}
