package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadPostActivity;

import java.util.ArrayList;

/**
 * Fills the sub-type spinner from the board's topic types, using the parent type chosen in the
 * first spinner.
 */
public class TopicTypeSpinnerListener implements AdapterView.OnItemSelectedListener {
	final ThreadPostActivity activity;

	public TopicTypeSpinnerListener(ThreadPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int index, long id) {
		// Index 0 is the prompt entry, so nothing is chosen and the sub spinner is hidden.
		if (index == 0) {
			ThreadPostActivity.getChildSpinner(activity).setVisibility(View.GONE);
			return;
		}

		// The parent type id list has no prompt entry, so it is offset by one. For example, index 2
		// maps to id index 1.
		int pid = (Integer) ThreadPostActivity.getForumIds(activity).get(index - 1);
		ThreadPostActivity.setChildNames(activity, new ArrayList());
		ThreadPostActivity.setChildForumIds(activity, new ArrayList());

		ThreadPostActivity.getChildNames(activity).add(activity.getResources().getString(R.string.select_child_topic));

		// Types with upid 0 are top level and are never listed as children.
		for (int i = 0; i < AppState.topicTypes.size(); i++) {
			if (((TopicTypeInfo) AppState.topicTypes.get(i)).getUpid() != 0 && ((TopicTypeInfo) AppState.topicTypes.get(i)).getUpid() == pid) {
				ThreadPostActivity.getChildNames(activity).add(((TopicTypeInfo) AppState.topicTypes.get(i)).getName());
				ThreadPostActivity.getChildForumIds(activity).add(((TopicTypeInfo) AppState.topicTypes.get(i)).getTypeId());
			}
		}
		
		// Size 1 means only the prompt entry was added, so there are no children to show.
		if (ThreadPostActivity.getChildNames(activity) == null || ThreadPostActivity.getChildNames(activity).size() <= 1) {
			ThreadPostActivity.getChildSpinner(activity).setVisibility(View.GONE);
			return;
		}

		ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_spinner_item, ThreadPostActivity.getChildNames(activity));
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		ThreadPostActivity.getChildSpinner(activity).setAdapter(adapter);
		ThreadPostActivity.getChildSpinner(activity).setVisibility(View.VISIBLE);
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
