package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.aliyun.cynolia.view.WblogListView;
import com.aliyun.cynolia.view.WblogView;

/**
 * 微博列表适配器视图.
 * <ul>
 * <li>微博列表数据适配绑定视图.</li>
 * </ul>
 * @see WblogListView
 * @see WblogView
 */
public class WblogAdapter extends BaseAdapter {
	
	/** 微博列表视图对象 */
	final WblogListView listView;
	
	/**
	 * 微博列表适配器视图构造方法.
	 * @param listView 微博列表视图对象
	 */
	public WblogAdapter(WblogListView listView) {
		this.listView = listView;
	}
	
	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>微博列表数据大小</li>
	 * </ul>
	 */
	@Override
	public int getCount() {
		// A null item list counts as empty, so the list shows nothing instead of failing.
		return listView.items != null ? listView.items.size() : 0;
	}

	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>微博Bean对象</li>
	 * </ul>
	 */
	@Override
	public Object getItem(int position) {
		// Null or empty lists give null; otherwise the index is not checked, so out-of-range
		// positions throw.
		return listView.items != null && listView.items.size() > 0 ? (Microblog)listView.items.get(position) : null;
	}

	/**
	 * {@inheritDoc}
	 * <p>一律返回0</p>
	 */
	@Override
	public long getItemId(int position) {
		// Every item has id 0, so item ids cannot tell rows apart.
		return 0;
	}

	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>微博列表项视图</li>
	 * </ul>
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WblogView converted;
		
		if(convertView == null) {
			// Views are reused when possible; a new one is inflated only when the list has no
			// recycled view to offer.
			converted = WblogView.create(listView.getContext());
		}
		else {
			converted = (WblogView)convertView;
		}
		
		converted.bind((Microblog)listView.items.get(position));
	    
		return converted;
	}

}
