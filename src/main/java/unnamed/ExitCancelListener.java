/*
 * Dialog button handler that closes the dialog it belongs to and does nothing else, whichever
 * button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.MainActivity;

public class ExitCancelListener
  implements android.content.DialogInterface.OnClickListener
{

    public ExitCancelListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }

    final MainActivity activity;
}
