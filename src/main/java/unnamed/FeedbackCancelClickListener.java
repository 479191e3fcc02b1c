/*
 * Cancel action of the feedback dialog: it hides the soft keyboard of the current feedback
 * EditText first, then dismisses the dialog without sending anything.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.MoreActivity;

class FeedbackCancelClickListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    FeedbackCancelClickListener(MoreMenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.hideSoftInput(MoreActivity.getFeedbackInput(owner.activity));
        dialog.dismiss();
    }
}
