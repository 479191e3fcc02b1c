/*
 * Handles a choice from a list item's pop-up menu by matching the chosen label text. It looks up
 * the item's Microblog through the list's adapter, then opens the detail, forward or comment
 * activity with it, or asks for confirmation before deleting. The list view's context must be an
 * Activity, since it is cast to one to start activities.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.aliyun.cynolia.controller.CommentReplyActivity;
import com.aliyun.cynolia.controller.WblogInfoActivity;
import com.aliyun.cynolia.controller.WblogTransmitActivity;
import com.aliyun.cynolia.view.WblogListView;

/**
 * 弹出列表点击响应.
 * <ul>
 * <li>主要用于弹出选项(删除,转发等)框被点击时触发的动作.</li>
 * </ul>
 */
class WblogMenuClickListener implements DialogInterface.OnClickListener {
	
	/** 外部类对象 */
	final WblogItemLongClickListener owner;
	
	/** 当前选中的微博列表项位置 */
	final int position;
	
	/** 当前弹出框的选项 */
	final String[] menuItems;
	
	/**
	 * 弹出列表点击响应构造方法.
	 * @param owner 外部类对象
	 * @param position 当前选中的微博列表项位置
	 * @param menuItems 当前弹出框的选项
	 */
	WblogMenuClickListener(WblogItemLongClickListener owner, int position, String[] menuItems) {
		this.owner = owner;
		this.position = position;
		this.menuItems = menuItems;
	}
	
	/**
	 * {@inheritDoc}
	 * <ul>
	 * <li>包括转发、评论、查看微博详情、删除等</li>
	 * <li>删除需要进行二次确认</li>
	 * </ul>
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The list position counts header views, so with one header a tap at position 3 reads
		// adapter item 2.
		Microblog wblog = (Microblog)WblogListView.adapterOf(owner.listView).getItem(position - owner.listView.getHeaderViewsCount());
		Activity context = (Activity)owner.listView.getContext();
		// Behaviour depends on the label text, so an entry whose label matches none below does
		// nothing.
		String menuItem = menuItems[which];
		
		if(menuItem.equals("新鲜事详情")) {
			Intent intent = new Intent(context, WblogInfoActivity.class);
			intent.putExtra("wblog", wblog);
			context.startActivityForResult(intent, 11);
		}
		else if(menuItem.equals("转发")) {
			Intent intent = new Intent(context, WblogTransmitActivity.class);
			intent.putExtra("wblog", wblog);
			context.startActivity(intent);
		}
		else if(menuItem.equals("评论")) {
			Intent intent = new Intent(context, CommentReplyActivity.class);
			// The comment screen receives only the item's mid and a "write" flag, not the whole
			// item.
			intent.putExtra("mid", wblog.getMid());
			intent.putExtra("flag", "write");
			context.startActivity(intent);
		}
		else if(menuItem.equals("删除")) {
			//二次提示
			DeleteConfirmListener l = new DeleteConfirmListener(this);
			
			AlertDialog d = new AlertDialog.Builder(context).create();
			d.setTitle("删除提示");
			d.setMessage("是否确定删除该新鲜事?");
			// One listener serves both buttons; setButton is the positive button, which
			// DeleteConfirmListener treats as confirm, and setButton2 is the negative button,
			// which closes the dialog.
			d.setButton("确定", l);
			d.setButton2("取消", l);
			d.show();
		}
        else if (menuItem.equals("取消")) {
            dialog.dismiss();
        }
	}
}
