/*
 * Inserts the emoji for a tapped face cell at the cursor in the content editor. Each grid item is
 * a JSONObject whose "face" string goes to insertEmoji. If that key is missing, only the stack
 * trace is printed and nothing is inserted.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadPostActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadPostFaceClickListener implements AdapterView.OnItemClickListener {
	final ThreadPostActivity activity;

	public ThreadPostFaceClickListener(ThreadPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		try {
			ThreadPostActivity.getContentEdit(activity).insertEmoji(ThreadPostActivity.getContentEdit(activity).getSelectionStart(), ((JSONObject)ThreadPostActivity.getFaceView(activity).getItemAtPosition(position)).getString("face"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
