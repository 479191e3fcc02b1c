/*
 * List adapter for a conversation's messages. Each row is drawn as sent or received by comparing
 * the sender id with the current user's uid. Sent rows get the right bubble and the right icon,
 * with the sender name on the right and the time on the left; received rows mirror that.
 * AppState.browseType picks the row layout and whether avatars load. A row is inflated only when
 * none is recycled, so after a mode change, reused rows keep the layout they were built with.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MessageInfoActivity;
import com.cynolia.ui.view.PwMultipartTextView;
import com.cynolia.ui.view.PwRoundedCornerImageView;

import java.util.ArrayList;

public class MessageDetailAdapter extends BaseAdapter {

	final MessageInfoActivity activity;
	/**
	 * Raw list of MessageInfo objects, public so the activity can fill it; each element is cast
	 * when read.
	 */
	public ArrayList items = new ArrayList();

	public MessageDetailAdapter(MessageInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null instead of throwing for a position out of range or for an empty or null list.
	 */
	public MessageInfo getItem(int position) {
		if (items != null && items.size() > 0 && position >= 0 && position < items.size())
			return (MessageInfo) items.get(position);
		else
			return null;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null)
			view = LayoutInflater.from(activity).inflate(
					AppState.browseType == 0 ? R.layout.msg_detail_list : R.layout.msg_detail_list_text,
					null);
		TextView leftText = (TextView) view.findViewById(R.id.text_left);
		PwMultipartTextView contentView = (PwMultipartTextView) view.findViewById(R.id.msg_content);
		TextView rightText = (TextView) view.findViewById(R.id.text_right);
		TextView spacer = (TextView) view.findViewById(R.id.null_text);
		PwRoundedCornerImageView leftIcon = (PwRoundedCornerImageView) view.findViewById(R.id.icon_left);
		PwRoundedCornerImageView rightIcon = (PwRoundedCornerImageView) view.findViewById(R.id.icon_right);
		rightIcon.setCornerRadius(1.0F);
		leftIcon.setCornerRadius(1.0F);
		// Unlike getItem, this reads items directly with no bounds or null check.
		MessageInfo message = (MessageInfo) items.get(position);
		if (message.getSenderId() == AppState.user.getUid()) {
			contentView.setBackgroundResource(R.drawable.msgright);
			spacer.setVisibility(View.VISIBLE);
			leftIcon.setVisibility(View.GONE);
			// Avatars are loaded and made visible only in browse mode 0.
			if (AppState.browseType == 0) {
				rightIcon.setSource(new ImageRequest(message.getFace()), "");
				rightIcon.setVisibility(View.VISIBLE);
			}
			rightText.setTextColor(Color.BLACK);
			rightText.setText(message.getSender());
			leftText.setTextColor(Color.GRAY);
			// The creation time is held as a numeric string; Long.parseLong throws
			// NumberFormatException if it is not one.
			leftText.setText(DateFormatter.format(Long.parseLong(message.getCreatedTime())));
		} else {
			contentView.setBackgroundResource(R.drawable.msgleft);
			spacer.setVisibility(View.GONE);
			rightIcon.setVisibility(View.GONE);
			if (AppState.browseType == 0) {
				leftIcon.setSource(new ImageRequest(message.getFace()), "");
				leftIcon.setVisibility(View.VISIBLE);
			}
			leftText.setTextColor(Color.BLACK);
			leftText.setText(message.getSender());
			rightText.setTextColor(Color.GRAY);
			rightText.setText(DateFormatter.format(Long.parseLong(message.getCreatedTime())));
		}
		contentView.setContent(message.getContent());
		contentView.setLoaded(true);
		return view;
	}
}
