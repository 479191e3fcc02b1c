/*
 * Deferred task that expands one group of the forum list, using the adapter and group index
 * captured when it was posted.
 */
package unnamed;

import com.aliyun.cynolia.controller.ForumsActivity;

class ExpandGroupRunnable
  implements Runnable
{

    ExpandGroupRunnable(ForumExpandableAdapter adapter, int position)
    {
        this.adapter = adapter;
        groupPosition = position;
    }

    @Override
    public void run()
    {
        ForumsActivity.getListView(adapter.activity).expandGroup(groupPosition);
    }

    final ForumExpandableAdapter adapter;
    final int groupPosition;
}
