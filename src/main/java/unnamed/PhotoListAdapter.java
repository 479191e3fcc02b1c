/*
 * Adapter over a list of image file paths, where each row shows the decoded image and a remove
 * button. The button's tag holds the row's current position. getView sets it again on each call
 * because rows are recycled. Clicking the button removes that entry from items and refreshes the
 * list.
 */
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
    implements View.OnClickListener {

	final PhotoListActivity activity;
	/**
	 * Not created here; it must be set before getItem is called, though getCount treats null as
	 * empty.
	 */
	public ArrayList items;

	public PhotoListAdapter(PhotoListActivity activity) {
		this.activity = activity;
	}

	public String getItem(int position) {
		return (String) items.get(position);
	}

	public int getCount() {
		return items == null ? 0 : items.size();
	}

	public long getItemId(int position) {
		return 0L;
	}

	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.photo_item, null);
			View removeButton = view.findViewById(R.id.btn_remove);
			removeButton.setOnClickListener(this);
			removeButton.setTag(Integer.valueOf(position));
		} else {
			View removeButton = view.findViewById(R.id.btn_remove);
			removeButton.setTag(Integer.valueOf(position));
		}
		((ImageView) view.findViewById(R.id.image)).setImageBitmap(BitmapFactory.decodeFile(getItem(position)));
		return view;
	}

	public void onClick(View view) {
		// The remove button's tag holds the position of its row.
		synchronized (items) {
			// parseInt yields an int, so remove(int) deletes by index, not by value.
			items.remove(Integer.parseInt(view.getTag().toString()));
			notifyDataSetChanged();
		}
	}
}
