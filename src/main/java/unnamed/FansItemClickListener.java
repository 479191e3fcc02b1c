/*
 * Opens the clicked fan's profile with request code 10 and also sets the activity's own result to
 * 10. The list position is one ahead of the item index, so position 1 reads items[0].
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.FansActivity;
import com.aliyun.cynolia.controller.UserInfoActivity;

public class FansItemClickListener implements AdapterView.OnItemClickListener{
	final FansActivity activity;
	
	public FansItemClickListener(FansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		UserProfile user = (UserProfile) (FansActivity.getAdapter(activity)).items.get(position-1);
	    Intent intent = new Intent(activity, UserInfoActivity.class);
	    intent.putExtra("user", user.getUserBase());
	    activity.startActivityForResult(intent, 10);
        activity.setResult(10);
	}

}
