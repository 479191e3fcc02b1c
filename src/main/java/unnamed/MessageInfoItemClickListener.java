package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.MessageInfoActivity;

/**
 * Hides the soft keyboard of the reply input whenever any row of the message list is tapped.
 */
public class MessageInfoItemClickListener implements AdapterView.OnItemClickListener {

    final MessageInfoActivity activity;

    public MessageInfoItemClickListener(MessageInfoActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.hideSoftInput(MessageInfoActivity.getReplyInput(activity));
    }
}
