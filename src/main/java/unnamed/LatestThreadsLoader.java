/*
 * Page loader for latest threads that requests 20 at a time from the cursor pageIndex. advancePage
 * moves the cursor to the tid of the last loaded item, so the next request passes that tid.
 */
package unnamed;

import com.aliyun.cynolia.controller.MainActivity;

import java.util.List;

import org.json.JSONException;

public class LatestThreadsLoader
    extends PageLoader
{

    public LatestThreadsLoader(MainActivity activity)
    {
        super(activity);
        mainActivity = activity;
    }

    @Override
    public List loadPage(LoadDirection loadType)
        throws JSONException
    {
        ThreadApi api = new ThreadApi();
        return api.getLatestThreads(pageIndex, 20);
    }

    @Override
    public void advancePage()
    {
        // With no items loaded, the cursor resets to 0. Otherwise, items ending in tid 5123 set
        // pageIndex to 5123.
        if(items == null || items.size() <= 0)
        {
            pageIndex = 0;
        } else
        {
            ThreadSummary item = (ThreadSummary)items.get(items.size() - 1);
            pageIndex = item.getTid();
        }
    }

    final MainActivity mainActivity;
}
