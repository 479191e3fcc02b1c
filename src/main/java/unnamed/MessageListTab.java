/*
 * Private-message tab. Rows show sender, title, a read mark and content in which image and other
 * markup tags are replaced by placeholders. Messages are loaded 100 per page by page number. A
 * click marks the item, refreshes the adapter and opens the message detail screen.
 */
package unnamed;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MessageActivity;
import com.aliyun.cynolia.controller.MessageInfoActivity;
import com.aliyun.cynolia.view.LoadingCheckBox;
import com.cynolia.ui.view.PwImageView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;

public class MessageListTab extends MessageTab {
	
	final MessageActivity messageActivity;

	public MessageListTab(MessageActivity activity)
	{
		super(activity);
		this.messageActivity=activity;
	}

	@Override
	public synchronized View createView(int position, View convertView)
	{
		LinearLayout itemView;
		// Tag "0" marks this tab's rows, so only they are reused here.
		if(convertView != null&&convertView.getTag().equals("0")){
			itemView=(LinearLayout)convertView;
		}else{
			itemView=(LinearLayout) LayoutInflater.from(
					messageActivity).inflate(AppState.browseType==0?R.layout.message_list_item:R.layout.message_list_item_text, null);
			itemView.setTag("0");
		}

		MessageInfo msg = (MessageInfo)items.get(position);
		if(AppState.browseType==0)
			((PwImageView) itemView
				.findViewById(R.id.icon)).setSource(new ImageRequest(msg.getFace(),1),"");
		TextView senderName = (TextView) itemView
			.findViewById(R.id.sender_name);
		TextView title = (TextView) itemView
			.findViewById(R.id.title);
		TextView content = (TextView) itemView
			.findViewById(R.id.content);
		TextView time = (TextView) itemView
			.findViewById(R.id.time);

		boolean isread = msg.isRead();
		LoadingCheckBox newMark = (LoadingCheckBox) itemView
			.findViewById(R.id.msg_new);
		newMark.setChecked(isread);
		title.setText(msg.getTitle());
		String s=msg.getContent();
		// Image tags are replaced first with their own placeholder, and then any remaining tags
		// get the generic one. For example, "<img src=a />hi" becomes " <表情> hi" and not the tag
		// placeholder.
		Pattern p=Pattern.compile("<img\\s*[^#]+\\s+/>");
		Matcher m=p.matcher(s);
		if(m.find()){
			s=s.replaceAll("<img\\s*[^#]+\\s+/>", " <表情> ");
		}
		s=s.replaceAll("<(S*?)[^>]*>.*?|<.*? />", " <标签> ");
		content.setText(s);
		senderName.setText(msg.getSender());
		// getModifiedTime must parse as a long, or NumberFormatException is thrown.
		time.setText(DateFormatter.format(Long
				.parseLong(msg.getModifiedTime())));
		return itemView;
    }

	@Override
	public List loadPage(LoadDirection loadType) throws JSONException
	{
		// Loads the page after the pageIndex pages already shown, up to 100 messages each.
		MessageApi api = new MessageApi();
		return api.getMessages(
			AppState.user.getUid(), pageIndex+1, 100);
	}

	@Override
	public void resetPage()
	{
		// The number of pages of 100 that the loaded items fill.
		pageIndex=items==null?0:(items.size()+99)/100;
	}

	@Override
	public void onItemClick(int position)
	{
		Intent intent = new Intent(messageActivity, MessageInfoActivity.class);
		// The list header count is subtracted to get the index into items.
		MessageInfo msg = (MessageInfo)items.get
				(position-MessageActivity.getMessageList(messageActivity).getHeaderViewsCount());
		intent.putExtra("mid", msg.getMid());
		intent.putExtra("rid", msg.getRid());
		intent.putExtra("mtitle", msg.getTitle());
		// The item is changed and the adapter notified before the detail screen starts, so the row
		// redraws; request code 100 tags the returning result.
		msg.setRead(false);
		MessageActivity.getAdapter(messageActivity).notifyDataSetChanged();
		messageActivity.startActivityForResult(intent, 100);
	}
}
