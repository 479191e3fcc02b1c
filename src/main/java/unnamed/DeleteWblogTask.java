package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.aliyun.cynolia.view.WblogListView;

/**
 * 删除指定微博异步任务.
 * <ul>
 * <li>根据用户选择的微博,执行删除动作.</li>
 * </ul>
 * @see WblogListView
 */
public class DeleteWblogTask extends AsyncLoadTask {
	
	/** 微博列表组件对象 */
	final WblogListView listView;
	
	/** 微博列表项指定位置 */
	final int position;

	/**
	 * 删除操作异步任务构造方法.
	 * @param listView 微博列表组件对象
	 * @param context 上下文
	 * @param position 微博列表项指定位置
	 */
	public DeleteWblogTask(WblogListView listView, Context context, int position) {
		super(context);
		this.listView = listView;
		this.position = position;
	}
	
	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>根据微博ID进行删除操作</li>
	 * </ul>
	 */
	@Override
	protected TaskResult doWork(Object... params) {
		// The item is looked up again on the worker thread; if the list changed since the menu
		// opened, this position may point at a different entry.
		Microblog wblog = (Microblog)WblogListView.adapterOf(listView).getItem(position - listView.getHeaderViewsCount());
		WeiboApi api = new WeiboApi();
        return api.deleteWeibo(wblog.getMid()) ? TaskResult.success : TaskResult.failed;
	}

	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>从微博列表中移除当前微博</li>
	 * <li>列表刷新</li>
	 * <li>界面提示删除结果</li>
	 * </ul>
	 */
	@Override
	protected void onResult(TaskResult result, Object data) {
		if(result == TaskResult.success) {
			// Removes by adapter index (list position minus headers), then notifies so the list
			// redraws without the deleted entry.
			listView.items.remove(position - listView.getHeaderViewsCount());
			WblogListView.adapterOf(listView).notifyDataSetChanged();
			Toast.makeText(listView.getContext(), "删除成功", Toast.LENGTH_LONG).show();
		}
		else {
			Toast.makeText(listView.getContext(), "删除失败", Toast.LENGTH_LONG).show();
		}
	}
}
