/*
 * Comment tab of the message screen. It builds rows for CommentItem entries and loads the user's
 * comments 20 at a time. Paging is keyed on the last loaded comment id, not on a page number. A
 * click opens a menu whose choices CommentMenuListener handles.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.MessageActivity;
import com.cynolia.ui.view.PwImageView;
import com.cynolia.ui.view.PwMultipartTextView;

import java.util.List;

import org.json.JSONException;

public class CommentTab extends MessageTab {

	public CommentTab(MessageActivity activity)
	{
		super(activity);
	}

	@Override
	public synchronized View createView(int position, View convertView)
	{
		LinearLayout itemView;
		// Rows are reused only when tagged "2"; the other tabs tag their rows "0" and "1", so
		// their views are never reused here.
		if(convertView != null&&convertView.getTag().equals("2")){
			itemView=(LinearLayout)convertView;
		}else{
			itemView=(LinearLayout) LayoutInflater.from(
					activity).inflate(AppState.browseType==0?R.layout.msg_comment_list:R.layout.msg_comment_list_text, null);
			itemView.setTag("2");
		}
		
		CommentItem comment=(CommentItem)items.get(position);
		// The icon is set only in the image layout, which browseType 0 selects.
		if(AppState.browseType==0)
			((PwImageView) itemView
				.findViewById(R.id.msg_comment_icon)).setSource(new ImageRequest(comment.getIcon(),1),"");
		TextView name=(TextView)itemView.findViewById(R.id.com_username);
		PwMultipartTextView comContent=(PwMultipartTextView)itemView.findViewById(R.id.com_content);
		TextView time=(TextView)itemView.findViewById(R.id.com_time);
		PwMultipartTextView wblogContent=(PwMultipartTextView)itemView.findViewById(R.id.weibo_content);
		name.setText(comment.getUsername());
		comContent.setContent(comment.getContent());
		wblogContent.setContent("原新鲜事\n"+comment.getWeibo().getUsername()+"："+comment.getWeibo().getContent());
		// getPostdate is parsed as a long before formatting, and a non-numeric value throws
		// NumberFormatException.
		time.setText(DateFormatter.format(Long
				.parseLong(comment.getPostdate())));
		return itemView;
    }

	@Override
	public List loadPage(LoadDirection loadType) throws JSONException
	{
		WeiboCommentApi api = new WeiboCommentApi();
		// pageIndex holds the last comment id set by resetPage, or 0, and serves as the cursor for
		// the next 20.
		return api.getUserComments(AppState.user.getUid(), pageIndex, 20);
	}

	@Override
	public void resetPage()
	{
		// Example: items ending with cid 845 give pageIndex 845; a null or empty list resets it to
		// 0.
		if(items!=null&&items.size()>0)
			pageIndex=((CommentItem)items.get(items.size()-1)).getCid();
		else
			pageIndex=0;
	}

	@Override
	public void onItemClick(int position)
	{
		new AlertDialog.Builder(activity).
		setItems(new String[]{"回复评论","查看原新鲜事","查看个人信息","取消"}, 
			new CommentMenuListener(this,position,new String[]{"回复评论","查看原新鲜事","查看个人信息","取消"})).create().show();
	}

}
