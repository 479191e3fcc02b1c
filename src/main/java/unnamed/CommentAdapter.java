/*
 * Binds a list of CommentItem objects to list rows, each row showing "username:content" and a
 * formatted post time. The adapter reads its rows from items and reports zero rows while items is
 * null. A row is inflated from the comment_list layout only when no recycled row is passed in, and
 * recycled rows are reused as they are.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwMultipartTextView;

import java.util.List;

public class CommentAdapter extends BaseAdapter{
	Context context;
	/**
	 * Package-visible raw list; every element must be a CommentItem because getView casts each
	 * one.
	 */
	List items;
	private CommentAdapter(){
		
	}
	public CommentAdapter(Context c){
		this.context=c;
	}
	@Override
	public int getCount() {
		return items==null?0:items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id follows the slot and not the comment if items
		// is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		CommentItem ci=(CommentItem) items.get(position);
		LinearLayout view=null;
		if(convertView==null){
			LayoutInflater inflater=LayoutInflater.from(context);
			// Inflated with a null root, so layout params from the parent list are not applied to
			// the row.
			view=(LinearLayout)inflater.inflate(R.layout.comment_list, null);
		}else{
			view=(LinearLayout) convertView;
		}
		PwMultipartTextView content=(PwMultipartTextView)view.findViewById(R.id.com_content);
		content.setLinksClickable(true);
		TextView timeView=(TextView)view.findViewById(R.id.com_time);
		content.setContent(ci.getUsername()+":"+ci.getContent());
		// getPostdate must parse as a long; Long.parseLong throws NumberFormatException otherwise,
		// for example on the empty string a missing JSON key gives.
		timeView.setText(DateFormatter.format(Long.parseLong(ci.getPostdate())));
		return view;
	}

}
