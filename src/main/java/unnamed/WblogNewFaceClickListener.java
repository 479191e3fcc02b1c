/*
 * Inserts the face string of a tapped item into the activity's edit text at the current cursor
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.WblogNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WblogNewFaceClickListener implements AdapterView.OnItemClickListener {
	final WblogNewActivity activity;
	public WblogNewFaceClickListener(WblogNewActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each item of the face view must be a JSONObject with a "face" string; a missing key
		// throws JSONException, which is only printed, and nothing is inserted.
		try {
			WblogNewActivity.getEditText(activity).insertEmoji(WblogNewActivity.getEditText(activity).getSelectionStart(),
					((JSONObject)WblogNewActivity.getFaceView(activity).getItemAtPosition(position)).getString("face"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
