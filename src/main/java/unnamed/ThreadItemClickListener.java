/*
 * Opens the tapped thread's detail screen, passing the ThreadSummary under "threadinfo". Before
 * the screen starts, the adapter is told its data changed and the thread's tid is recorded in
 * AppState.cachedItems.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.MainActivity;
import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class ThreadItemClickListener
  implements AdapterView.OnItemClickListener
{

    public ThreadItemClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id)
    {
        ThreadSummary entry = (ThreadSummary)MainActivity.getThreadAdapter(activity).getItem(position);
        MainActivity.getThreadAdapter(activity).notifyDataSetChanged();
        Intent intent = new Intent();
        intent.setClass(activity, ThreadInfoActivity.class);
        intent.putExtra("threadinfo", entry);
        // The contains check keeps each tid at most once in cachedItems.
        if(!AppState.cachedItems.contains(entry.getTid()))
            AppState.cachedItems.add(entry.getTid());
        activity.startActivity(intent);
    }

    final MainActivity activity;
}
