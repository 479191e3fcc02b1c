package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

/**
 * A plain tap hides the soft keyboard.
 */
public class ThreadInfoItemClickListener implements AdapterView.OnItemClickListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoItemClickListener(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	/**
	 * This callback is invoked when an item in this AdapterView has been clicked.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.hideKeyboard(view);
	}

	
}
