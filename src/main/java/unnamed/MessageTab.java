/*
 * Base for the message tabs. It holds the items and paging cursor, which MessageLoadTask, the
 * receivers and the adapter use directly, and declares row building, page loading, cursor reset
 * and click handling.
 */
package unnamed;

import android.view.View;

import com.aliyun.cynolia.controller.MessageActivity;

import java.util.List;

import org.json.JSONException;

public abstract class MessageTab {
	public int pageIndex;
	public List items;
	final MessageActivity activity;
	
	public MessageTab(MessageActivity activity)
	{
		this.activity=activity;
	}
	public abstract View createView(int position, View convertView);
	public abstract List loadPage(LoadDirection loadType) throws JSONException;
	public abstract void resetPage();
	public abstract void onItemClick(int position);
}
