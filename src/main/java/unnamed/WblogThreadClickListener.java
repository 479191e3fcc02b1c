/*
 * Opens ThreadInfoActivity for the thread this micro-blog refers to, passing the blog's object id
 * under the same "tid" key that UserThreadItemClickListener uses.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.aliyun.cynolia.controller.ThreadInfoActivity;
import com.aliyun.cynolia.controller.WblogInfoActivity;

public class WblogThreadClickListener implements View.OnClickListener {
	final WblogInfoActivity activity;
	public WblogThreadClickListener(WblogInfoActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,ThreadInfoActivity.class);
		intent.putExtra("tid", WblogInfoActivity.getWblog(activity).getObjectId());
		activity.startActivity(intent);
	}
}
