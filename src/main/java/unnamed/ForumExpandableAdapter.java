/*
 * Feeds a two-level forum list: each entry of groups is a ForumBoard shown as a header, and its
 * sub-forums become the child rows. Views are inflated from the activity's inflater and reused
 * when Android passes a convertView. groups starts null and is assigned by other code through the
 * package-visible field; until then the count and lookup methods return 0 or null. Drawing a group
 * header also queues expansion of that group, so groups open themselves as they appear.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ForumsActivity;

import java.util.List;

public class ForumExpandableAdapter extends BaseExpandableListAdapter
{

    public ForumExpandableAdapter(ForumsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public ForumBoard getChild(int groupPosition, int childPosition)
    {
    	 // Returns null when groups is unset or the group slot holds null. An out-of-range
    	 // position still throws from List.get, and the sub-forum list is assumed non-null once
    	 // the group exists.
    	 return groups != null && groups.get(groupPosition) != null ? (ForumBoard)((ForumBoard)groups.get(groupPosition)).getSubForums().get(childPosition) : null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // The child id is the position within its group, so the same ids repeat in every group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        ForumBoard forum = getChild(groupPosition, childPosition);
        View view;
        // Reuses the recycled row when one is given; otherwise inflates forum_item with no parent.
        if(convertView == null)
            view = activity.getLayoutInflater().inflate(R.layout.forum_item, null);
        else
            view = convertView;
        ((TextView)view.findViewById(R.id.title)).setText(forum.getName());
        TextView titleBar = (TextView)view.findViewById(R.id.title_bar);
        // A last-post time of 0 is treated as no activity and clears the subtitle. Otherwise the
        // subtitle shows the sub-forum's getTpost count and the last-post time as formatted by
        // DateFormatter.formatRelativeTime.
        if(forum.getLastPost() == 0L)
            titleBar.setText("");
        else
            titleBar.setText("\u4ECA\u65E5:" + forum.getTpost() + " \u25CF \u6700\u540E\u53D1\u8868 " + DateFormatter.formatRelativeTime(forum.getLastPost()));
        return view;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Returns 0 for an unset list, a null group entry or a null sub-forum list, so each of
        // these shows as an empty group rather than throwing.
        return groups != null && groups.get(groupPosition) != null && ((ForumBoard)groups.get(groupPosition)).getSubForums() != null ? ((ForumBoard)groups.get(groupPosition)).getSubForums().size() : 0;
    }

    @Override
    public ForumBoard getGroup(int groupPosition)
    {
        return groups != null ? (ForumBoard)groups.get(groupPosition) : null;
    }

    @Override
    public int getGroupCount()
    {
        // Zero while groups is null, so the list shows nothing before data arrives.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        ForumBoard forum = getGroup(groupPosition);
        View view;
        if(convertView == null)
            view = activity.getLayoutInflater().inflate(R.layout.forum_bar, null);
        else
            view = convertView;
        ((TextView)view.findViewById(R.id.title)).setText(forum.getName());
        TextView titleBar = (TextView)view.findViewById(R.id.title_bar);
        // groups are kept expanded; expansion is posted so it runs after this view is laid out
        if(!ForumsActivity.getListView(activity).isGroupExpanded(groupPosition))
            ForumsActivity.getHandler(activity).post(new ExpandGroupRunnable(this, groupPosition));
        return view;
    }

    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return true;
    }

    final ForumsActivity activity;
    /**
     * Raw list whose elements every accessor casts to ForumBoard; it is null until assigned.
     */
    List groups;

}
