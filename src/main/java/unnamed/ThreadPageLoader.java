/*
 * Thread search loader. It fetches page pageIndex+1 of 20 results for the keyword, passing the
 * activity's search total, and advancePage steps the index.
 */
package unnamed;

import com.aliyun.cynolia.controller.MainActivity;

import java.util.List;

import org.json.JSONException;

public class ThreadPageLoader extends PageLoader {
	final MainActivity mainActivity;
	final String keyword; 

	public ThreadPageLoader(MainActivity activity, String keyword)
	{
		super(activity);
		this.mainActivity=activity;
		this.keyword=keyword;
	}

	@Override
	public List loadPage(LoadDirection loadType) throws JSONException
	{
		ThreadApi api=new ThreadApi();
		return api.searchThreads(keyword, MainActivity.getSearchTotal(mainActivity), pageIndex+1, 20);
	}

	@Override
	public void advancePage()
	{
		// Example: with items loaded, 2 becomes 3; with none loaded it becomes 1.
		if(items!=null&&items.size()>0)
			pageIndex+=1;
		else
			pageIndex=1;
	}
}
