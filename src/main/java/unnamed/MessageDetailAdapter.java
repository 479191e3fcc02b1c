package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MessageInfoActivity;
import com.cynolia.ui.view.PwMultipartTextView;
import com.cynolia.ui.view.PwRoundedCornerImageView;

import java.util.ArrayList;

public class MessageDetailAdapter extends BaseAdapter {

	final MessageInfoActivity activity;
	public ArrayList items = new ArrayList();

	public MessageDetailAdapter(MessageInfoActivity activity) {
		this.activity = activity;
	}

	/**
	 * Returns null rather than throwing for an empty list or an out-of-range position.
	 */
	public MessageInfo getItem(int i) {
		if (items != null && items.size() > 0 && i >= 0 && i < items.size())
			return (MessageInfo) items.get(i);
		else
			return null;
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public long getItemId(int i) {
		return (long) i;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		// The row layout depends on browseType: 0 uses the layout with avatars, any other value
		// the text-only one.
		if (view == null)
			view = (LinearLayout) LayoutInflater.from(activity).inflate(
					AppState.browseType == 0 ? R.layout.msg_detail_list : R.layout.msg_detail_list_text,
					null);
		else
			view = (LinearLayout) view;
		TextView textview = (TextView) view.findViewById(R.id.text_left);
		PwMultipartTextView pwmultiparttextview = (PwMultipartTextView) view.findViewById(R.id.msg_content);
		TextView textview1 = (TextView) view.findViewById(R.id.text_right);
		TextView textview2 = (TextView) view.findViewById(R.id.null_text);
		RelativeLayout relativelayout = (RelativeLayout) view.findViewById(R.id.msg_relativelayout);
		PwRoundedCornerImageView pwroundedcornerimageview = (PwRoundedCornerImageView) view.findViewById(R.id.icon_left);
		PwRoundedCornerImageView pwroundedcornerimageview1 = (PwRoundedCornerImageView) view.findViewById(R.id.icon_right);
		// Both avatar views get the same corner scale, since a recycled row may show either side.
		pwroundedcornerimageview1.setCornerRadius(1.0F);
		pwroundedcornerimageview.setCornerRadius(1.0F);
		// Unlike getItem, this indexes directly and throws for a bad position.
		MessageInfo messageinfo = (MessageInfo) items.get(i);
		// Own messages sit on the right: sender name right, time left; others are mirrored below.
		if (messageinfo.getSenderId() == AppState.user.getUid()) {
			pwmultiparttextview.setBackgroundResource(R.drawable.msgright);
			// Visibility values 0 and 8 are View.VISIBLE and View.GONE.
			textview2.setVisibility(0);
			pwroundedcornerimageview.setVisibility(8);
			// Avatars load only in browse mode 0; in text mode neither avatar is made visible.
			if (AppState.browseType == 0) {
				pwroundedcornerimageview1.setSource(new ImageRequest(messageinfo.getFace()), "");
				pwroundedcornerimageview1.setVisibility(0);
			}
			// -16777216 is opaque black and -7829368 is Color.GRAY (0xFF888888).
			textview1.setTextColor(-16777216);
			textview1.setText(messageinfo.getSender());
			textview.setTextColor(-7829368);
			// The created time is a numeric string; a non-numeric value throws
			// NumberFormatException here.
			textview.setText(DateFormatter.format(Long.parseLong(messageinfo.getCreatedTime())));
		} else {
			pwmultiparttextview.setBackgroundResource(R.drawable.msgleft);
			textview2.setVisibility(8);
			pwroundedcornerimageview1.setVisibility(8);
			if (AppState.browseType == 0) {
				pwroundedcornerimageview.setSource(new ImageRequest(messageinfo.getFace()), "");
				pwroundedcornerimageview.setVisibility(0);
			}
			textview.setTextColor(-16777216);
			textview.setText(messageinfo.getSender());
			textview1.setTextColor(-7829368);
			textview1.setText(DateFormatter.format(Long.parseLong(messageinfo.getCreatedTime())));
		}
		pwmultiparttextview.setContent(messageinfo.getContent());
		pwmultiparttextview.setLoaded(true);
		return view;
	}
}
