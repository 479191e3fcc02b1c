/*
 * Handles a tap in the reply screen's face grid: it reads the tapped item's "face" string and
 * inserts it into the reply editor.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadReplyActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceItemClickListener implements AdapterView.OnItemClickListener {
	final ThreadReplyActivity activity;
	public FaceItemClickListener(ThreadReplyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position,long id) {
		// Inserts the chosen face at the editor's cursor position
		try {
			// The grid item must be a JSONObject with a "face" key. If the key is missing, a
			// JSONException is thrown and only logged, so nothing is inserted.
			ThreadReplyActivity.getReplyEdit(activity)
					.insertEmoji(ThreadReplyActivity.getReplyEdit(activity)
							.getSelectionStart(),((JSONObject)ThreadReplyActivity.getFaceView(activity).getItemAtPosition(position)).getString("face"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
