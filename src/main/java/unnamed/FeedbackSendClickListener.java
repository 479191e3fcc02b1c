/*
 * Send action of the feedback dialog. It hides the keyboard and rejects empty input with a long
 * toast. Otherwise it passes the typed text to MoreActivity.sendFeedback, and shows a success
 * toast only when the activity's failure flag is clear afterwards.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.aliyun.cynolia.controller.MoreActivity;

class FeedbackSendClickListener implements DialogInterface.OnClickListener {

    final MoreMenuItemClickListener owner;

    FeedbackSendClickListener(MoreMenuItemClickListener owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.activity.hideSoftInput(MoreActivity.getFeedbackInput(owner.activity));
        // length() counts characters, so input made only of spaces counts as non-empty and is
        // sent.
        if (MoreActivity.getFeedbackInput(owner.activity).length() <= 0) {
            Toast.makeText(owner.activity, "\u610F\u89C1\u53CD\u9988\u5185\u5BB9\u4E0D\u80FD\u4E3A\u7A7A!", Toast.LENGTH_LONG).show();
        } else {
            try {
                owner.activity.sendFeedback(MoreActivity.getFeedbackInput(owner.activity).getText().toString());
                if (!MoreActivity.isFeedbackFailed(owner.activity))
                    Toast.makeText(owner.activity, "\u610F\u89C1\u53D1\u9001\u6210\u529F!", Toast.LENGTH_LONG).show();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
