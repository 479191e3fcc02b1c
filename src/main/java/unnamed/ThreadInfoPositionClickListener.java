/*
 * Parses a position out of the text and hands it to onFloorAction with the anchor view; which item
 * was picked is not used. It takes the text between the first and last colon, or everything after
 * a single colon, splits it on a comma, and parses x and optionally y.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class ThreadInfoPositionClickListener implements DialogInterface.OnClickListener {
	final ThreadInfoActivity activity;
	final String text;
	final View anchor;
	public ThreadInfoPositionClickListener(ThreadInfoActivity activity, String text, View anchor){
		this.activity = activity;
		this.text = text;
		this.anchor = anchor;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The 'which' argument contains the index position
        // of the selected item
		if(text != null){
			int start_index = text.indexOf(":");
			int end_index = text.lastIndexOf(":");
			// Example: "a:12,34:b" gives "12,34", so x=12 and y=34; "p:5" has one colon, gives
			// "5", so x=5 and y=0.
			String part = start_index != end_index ? text.substring(start_index + 1, end_index) : text.substring(start_index + 1);
			String[] coords = part.split(",");
			int x = Integer.parseInt(coords[0]);
			// With no comma, y defaults to 0.
			int y = coords.length > 1 ?  Integer.parseInt(coords[1]) : 0;
			activity.onFloorAction(anchor, x, y);
		}
	}
}
