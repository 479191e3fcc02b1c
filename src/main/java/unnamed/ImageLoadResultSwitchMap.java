package unnamed;

/**
 * Maps success to 1 and failed to 2. Other LoadResult constants, or ones missing at run time, keep
 * 0.
 */
public class ImageLoadResultSwitchMap
{

    public ImageLoadResultSwitchMap()
    {
    }

    static final int $SwitchMap$unnamed$LoadResult[];
    static 
    {
        $SwitchMap$unnamed$LoadResult = new int[LoadResult.values().length];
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
    }
}
