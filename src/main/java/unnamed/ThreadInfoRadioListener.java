/*
 * Handles the thread page's type radio group: it records the chosen type and title, then for the
 * three known buttons resets paging and filters, collapses the type menu and reloads the page.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadInfoActivity;

public class ThreadInfoRadioListener implements RadioGroup.OnCheckedChangeListener {
	final ThreadInfoActivity activity;
	
	public ThreadInfoRadioListener(ThreadInfoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every button's tag must be an integer string; parseInt throws on anything else.
		int mode = Integer.parseInt(group.findViewById(checkedId).getTag().toString());
		// A button tagged 3 skips the type index, the notifier reset and the title change.
		if(mode != 3){
			ThreadInfoActivity.setSelectedTypeIndex(activity, mode);
			AppState.notifier.reset();
			
			ThreadInfoActivity.getTitleTextView(activity).setText(((RadioButton)group.findViewById(checkedId)).getText());
		}
		
		// Each branch resets the page number to 1 and sets the two filters to exclude each other before
		// reloading.
		switch(checkedId)
		{
		case R.id.defaultRB:
			ThreadInfoActivity.setPageNumber(activity, 1);
			ThreadInfoActivity.setLookAdmin(activity, false);
			ThreadInfoActivity.setDescOrder(activity, false);
			// The menu collapses before the reload starts.
			activity.collapseTypeMenu();
			ThreadInfoActivity.loadPage(activity, false);
			
			break;
		case R.id.lookadminRB:
			ThreadInfoActivity.setPageNumber(activity, 1);
			ThreadInfoActivity.setLookAdmin(activity, true);
			ThreadInfoActivity.setDescOrder(activity, false);
			activity.collapseTypeMenu();
			// Only the admin view loads with its cache cleared.
			ThreadInfoActivity.loadPage(activity, true);
			
			break;
		case R.id.newreplyRB:
			ThreadInfoActivity.setPageNumber(activity, 1);
			ThreadInfoActivity.setLookAdmin(activity, false);
			ThreadInfoActivity.setDescOrder(activity, true);
			activity.collapseTypeMenu();
			ThreadInfoActivity.loadPage(activity, false);
			
			break;
		}
	}

}
