/*
 * Inserts the tapped emoji into the reply text: the grid item is a JSON object whose "face" string
 * goes in at the edit field's selection start.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.CommentReplyActivity;

import org.json.JSONException;
import org.json.JSONObject;

//处理表情点击事件
public class FaceClickListener implements AdapterView.OnItemClickListener{

	final CommentReplyActivity activity;
	
	public FaceClickListener(CommentReplyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		JSONObject json;
		// A missing "face" key throws JSONException, which is printed, and nothing is inserted.
		try {
			json = (JSONObject) CommentReplyActivity.getFaceView(activity).getItemAtPosition(position);
			CommentReplyActivity.getContentEdit(activity).insertEmoji(CommentReplyActivity.getContentEdit(activity).getSelectionStart(), json.getString("face"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
