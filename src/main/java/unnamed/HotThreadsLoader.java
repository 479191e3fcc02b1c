/*
 * Page loader that fetches hot threads through ThreadApi with the argument 60. loadPage ignores
 * the direction and advancePage does nothing, so every load makes the same request.
 */
package unnamed;

import com.aliyun.cynolia.controller.MainActivity;

import java.util.List;

import org.json.JSONException;

public class HotThreadsLoader
    extends PageLoader
{

    public HotThreadsLoader(MainActivity activity)
    {
        super(activity);
        mainActivity = activity;
    }

    @Override
    public List loadPage(LoadDirection direction)
        throws JSONException
    {
        ThreadApi api = new ThreadApi();
        return api.getHotThreads(60);
    }

    @Override
    public void advancePage()
    {
    }

    final MainActivity mainActivity;
}
