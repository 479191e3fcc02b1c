/*
 * Inserts the face string of a tapped item into the activity's edit text at the current cursor
 * position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.WblogTransmitActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class WblogTransmitFaceClickListener implements AdapterView.OnItemClickListener {
	final WblogTransmitActivity activity;
	public WblogTransmitFaceClickListener(WblogTransmitActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Each item of the face view must be a JSONObject holding a "face" string; a missing key
		// throws JSONException, which is only printed, and nothing is inserted.
		try {
			WblogTransmitActivity.getEditText(activity).insertEmoji(WblogTransmitActivity.getEditText(activity).getSelectionStart(),
					((JSONObject)WblogTransmitActivity.getFaceView(activity).getItemAtPosition(position)).getString("face"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
