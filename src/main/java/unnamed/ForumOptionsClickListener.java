/*
 * Acts on the choice picked from a forum's long-press options dialog. The label at index which in
 * the activity's options array decides the action: start ThreadListActivity with the forum, call
 * loadData for either of two labels, or dismiss. Labels are compared as text, so the options array
 * and these literals must match exactly. A label that matches none of them does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ForumsActivity;
import com.aliyun.cynolia.controller.ThreadListActivity;

class ForumOptionsClickListener
  implements DialogInterface.OnClickListener
{

    ForumOptionsClickListener(ForumLongClickListener owner, ForumBoard forum)
    {
        this.owner = owner;
        this.forum = forum;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        String label = ForumsActivity.getOptions(owner.activity)[which];
        if(label.equals("\u6253\u5F00"))
        {
            Intent intent = new Intent(owner.activity, ThreadListActivity.class);
            intent.putExtra("forum", forum);
            owner.activity.startActivityForResult(intent, 0);
        } else
        if(label.equals("\u6536\u85CF\u7248\u5757") || label.equals("\u53D6\u6D88\u6536\u85CF"))
        {
            // The loadData branch requires a logged-in user; otherwise a message is shown and
            // nothing loads.
            if(!AppState.isLoggedIn())
            {
                owner.activity.showMessage("\u8BF7\u767B\u5F55\u540E\u64CD\u4F5C\uFF01", owner.activity.getString(R.string.dialog_title));
                return;
            }
            // The flag is true when getIsFavored returns 0, so the same call serves both labels.
            ForumsActivity.loadData(owner.activity, forum.getIsFavored() == 0, forum);
        } else
        if(label.equals("\u53D6\u6D88"))
        {
            dialog.dismiss();
            return;
        }
    }

    final ForumLongClickListener owner;
    final ForumBoard forum;
}
