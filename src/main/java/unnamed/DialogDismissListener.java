/*
 * Closes the dialog when the button it is set on is pressed, whatever button index is reported.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.DataActivity;

//处理取消对话框事件
public class DialogDismissListener implements DialogInterface.OnClickListener{
	
	final DataActivity activity;
	
	public DialogDismissListener(DataActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
