package unnamed;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.PhotoListActivity;

import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapter
    implements android.view.View.OnClickListener {

	final PhotoListActivity activity;
	/**
	 * Never set here; getView and onClick assume the activity has set it, and getCount treats null
	 * as empty.
	 */
	public ArrayList items;

	public PhotoListAdapter(PhotoListActivity activity) {
		this.activity = activity;
	}

	public String getItem(int i) {
		return (String) items.get(i);
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public long getItemId(int i) {
		// Every row has id 0, so item ids cannot tell rows apart.
		return 0L;
	}

	public View getView(int i, View view, ViewGroup viewgroup) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.photo_item, null);
			android.view.View view1 = view.findViewById(R.id.btn_remove);
			view1.setOnClickListener(this);
			// The listener is attached once per new view, but the tag is reset on every bind so it
			// holds the current position.
			view1.setTag(Integer.valueOf(i));
		} else {
			android.view.View view2 = view.findViewById(R.id.btn_remove);
			view2.setTag(Integer.valueOf(i));
		}
		((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(getItem(i)));
		return view;
	}

	public void onClick(View view) {
		// The remove button's tag holds the position of its row.
		synchronized (items) {
			// The tag is parsed as an int, so remove(int) drops by position, not by value.
			items.remove(Integer.parseInt(view.getTag().toString()));
			notifyDataSetChanged();
		}
	}
}
