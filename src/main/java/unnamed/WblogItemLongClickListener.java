package unnamed;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.view.WblogListView;

/**
 * Long press shows a menu chosen by whether the post is the current user's.
 */
public class WblogItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WblogListView listView;
	public WblogItemLongClickListener(WblogListView wblogListView) {
		this.listView = wblogListView;
	}
	@Override
	public boolean onItemLongClick(AdapterView parent, View view,final int position,	long id) {
		// With no items, nothing is shown.
		if(listView.items.size() > 0 ){
			// As in the click listener, header rows are subtracted to reach the adapter item.
			Microblog item = (Microblog)WblogListView.adapterOf(listView).getItem(position - listView.getHeaderViewsCount());

			Log.i("wblog", "uid:"+item.getUid()+"  name:"+item.getUsername());

			String[] menuItems = null;
			//自己的微博使用第一组菜单
			if(item.getUid() != AppState.user.getUid()){
				menuItems = WblogListView.menuItemsOf(listView)[1];
			}else{
				menuItems = WblogListView.menuItemsOf(listView)[0];
			}

			new AlertDialog.Builder(listView.getContext())
						.setItems(menuItems, new WblogMenuClickListener(this,position, menuItems))
						.create().show();
		}
		// Consumed, so that lifting the finger does not also open the post.
		return true;
	}
}
