package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.MessageInfoActivity;

/**
 * Dialog button listener whose click does nothing; the dialog still closes on its own.
 */
public class MessageInfoDialogListener implements DialogInterface.OnClickListener {

    final MessageInfoActivity activity;

    public MessageInfoDialogListener(MessageInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
