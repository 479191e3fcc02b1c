/*
 * Replaces the usual context menu on a long-pressed favorite with a two-choice AlertDialog. Before
 * the dialog appears, it records the chosen thread's tid and position on ThreadFavoriteActivity so
 * the dialog's listener can act on that thread.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadFavoriteActivity;

public class ThreadFavoriteContextMenu implements View.OnCreateContextMenuListener {
	final ThreadFavoriteActivity activity;
	
	public ThreadFavoriteContextMenu(ThreadFavoriteActivity activity){
		this.activity = activity;
	}
	
    @Override
	public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo info) {	        
	    LayoutInflater inflater = LayoutInflater.from(activity);
	    
		AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) info;
		// The tid goes into a static field on the activity, so one long-press at a time is
		// assumed; menuInfo.position indexes the adapter's items list directly.
		ThreadFavoriteActivity.selectedTid = ((ThreadSummary)ThreadFavoriteActivity.getAdapter(activity).items.get(menuInfo.position)).getTid();//获取所选择的主题的tid
		ThreadFavoriteActivity.setSelectedPosition(activity, menuInfo.position);
		
		// Inflated with no parent, because the dialog hosts it as a custom view.
		View layout = inflater.inflate(R.layout.threadfavorite_dialog, null);
		// Order matters: index 0 and index 1 are the which values
		// ThreadFavoriteDialogClickListener switches on.
		String items[] = {"取消收藏", "取消"};
		
		//这里使用AlertDialog替代context menu
		new AlertDialog.Builder(activity).setTitle("操作").setView(layout)
			.setItems(items, new ThreadFavoriteDialogClickListener(this)).show();
	}
}
