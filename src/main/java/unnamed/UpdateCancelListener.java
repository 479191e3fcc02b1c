/*
 * Handles the negative button of StartupTask's update dialog. It cancels the dialog and wakes the
 * doWork thread that is waiting on the activity's update lock, so startup continues.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.AppActivity;

class UpdateCancelListener implements DialogInterface.OnClickListener
{
    final StartupTask owner;

    UpdateCancelListener(StartupTask owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        AppActivity.getAlertDialog(owner.activity).cancel();
        // notify must be called while holding the same monitor that doWork waits on; otherwise it
        // throws IllegalMonitorStateException.
        synchronized(AppActivity.getUpdateLock(owner.activity)) {
            AppActivity.getUpdateLock(owner.activity).notify();
        }
    }
};
