package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.WblogTransmitActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Inserts the tapped face's "face" string at the transmit box's cursor; a missing key is only
 * logged.
 */
public class WblogTransmitFaceClickListener implements AdapterView.OnItemClickListener {
	final WblogTransmitActivity activity;
	public WblogTransmitFaceClickListener(WblogTransmitActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		try {
			WblogTransmitActivity.getEditText(activity).insertEmoji(WblogTransmitActivity.getEditText(activity).getSelectionStart(),
					((JSONObject)WblogTransmitActivity.getFaceView(activity).getItemAtPosition(arg2)).getString("face"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
}
