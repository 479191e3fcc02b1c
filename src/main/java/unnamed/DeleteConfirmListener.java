package unnamed;

import android.content.DialogInterface;

/**
 * 删除的二次确认点击弹出框的响应.
 * <ul>
 * <li>主要用于弹出选项(删除,转发等)的"删除"被点击时触发的动作.</li>
 * </ul>
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	
	/** 外部类对象 */
	final WblogMenuClickListener menu;
	
	/**
	 * 删除的二次确认点击弹出框的响应构造方法.
	 * @param menu 外部类对象
	 */
	DeleteConfirmListener(WblogMenuClickListener menu) {
		this.menu = menu;
	}
	
	/**
	 * 二次确认后进行删除动作:
	 * <ul>
	 * <li>{@link android.content.DialogInterface#BUTTON_POSITIVE}: 确定删除</li>
	 * <li>其他按钮: 取消删除</li>
	 * </ul>
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		//确定删除
		if(which == DialogInterface.BUTTON_POSITIVE) {
			// On confirm this only calls deleteItem with the stored list position; the header offset
			// is applied later where the item is looked up.
			menu.owner.listView.deleteItem(menu.position);
		}
		else {
			dialog.dismiss();
		}
	}
}
