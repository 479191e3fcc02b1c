/*
 * When the dialog's confirm button is pressed, starts the APK download for the update in info,
 * using the activity held by the startup task.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.AppActivity;

//处理对话框Ok事件
class DialogOkListener implements DialogInterface.OnClickListener
{
	final StartupTask holder;
	final UpdateInfo info;

	DialogOkListener(StartupTask holder, UpdateInfo info)
	{
		this.holder = holder;
		this.info = info;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppActivity.startDownload(holder.activity, info);
	}	
}
