/*
 * Adapter that shows one image for each entry of a JSON array. Each entry must be an object whose
 * "path" string is loaded into a PwImageView. The items field is set from outside, and while it is
 * null the adapter is empty. Cells are built with the owning FaceView's host and are reused
 * through convertView.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.view.FaceView;
import com.cynolia.ui.view.PwImageView;

import org.json.JSONArray;
import org.json.JSONException;

public class FaceAdapter extends BaseAdapter {

	public JSONArray items;
	final FaceView faceView;

    public FaceAdapter(FaceView faceView) {
		this.faceView = faceView;
	}

	@Override
	public int getCount() {
		// A null array counts as empty, so the list shows nothing until items is set.
		return items !=null ? items.length() : 0;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		try {
			// An index outside the array throws JSONException, which is logged, and null is
			// returned.
			item = items != null ? items.get(position) : null;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return item;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout item = null;
		PwImageView face = null;
		if(convertView == null){
			item = new LinearLayout(faceView.host);
			// A 90x90 cell with 20 padding on every side leaves 50x50, which matches the draw size
			// set below.
			item.setLayoutParams(new AbsListView.LayoutParams(90,90));
			item.setPadding(20, 20, 20, 20);
			face = new PwImageView(faceView.host);
			face.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			face.setDrawSize(50,50);

			face.placeholder = AliAppInfo.getInstance().getUnknownImage(faceView.getContext());
			item.addView(face);
		}else{
			item = (LinearLayout)convertView;
			// Recycled cells are assumed to have been built above, with the image as child 0.
			face = (PwImageView)item.getChildAt(0);
		}

		// An entry that is not an object or has no "path" throws JSONException, which is logged,
		// and the cell is returned without a new source.
		try {
			System.out.println("--------------view-----------------"+items.getJSONObject(position).getString("path"));
			face.setSource(new ImageRequest(items.getJSONObject(position).getString("path")),"");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;
	}

}
