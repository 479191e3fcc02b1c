/*
 * Closes the activity's stored dialog on any button press, whatever the dialog argument passed to
 * onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class ThreadInfoDismissListener implements DialogInterface.OnClickListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoDismissListener(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		ThreadInfoActivity.getDialog(activity).dismiss();	
	}
}
