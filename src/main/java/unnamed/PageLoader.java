/*
 * Base for the paged loaders used by ThreadListAdapter. It holds the loaded items and a page index
 * that advancePage moves before the next loadPage.
 */
package unnamed;

import com.aliyun.cynolia.controller.MainActivity;

import java.util.List;

import org.json.JSONException;

public abstract class PageLoader {
	public int pageIndex;
	public List items;
	final MainActivity activity;
	
	public PageLoader(MainActivity activity)
	{
		this.activity=activity;
	}
	public abstract List loadPage(LoadDirection loadType) throws JSONException;
	public abstract void advancePage();
}
