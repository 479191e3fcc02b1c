/*
 * Loads related threads for the current thread's subject and fills the "guess" panel. The spinner
 * is shown in onPreExecute and hidden at the end of onResult whichever branch runs; a non-empty
 * list is bound to the guess view, and otherwise the no-data text is shown.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ThreadInfoActivity;

import java.util.List;

public class ThreadInfoRecommendTask extends AsyncLoadTask {
	final ThreadInfoActivity activity;
	
	public ThreadInfoRecommendTask(ThreadInfoActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected TaskResult doWork(Object... params) {
		// With no subject, no search runs and no result is set, yet the task still reports
		// success, so onResult gets no data and shows the empty message.
		if(ThreadInfoActivity.getThread(activity).getSubject() != null){
			ThreadApi api = new ThreadApi();
			List data = api.searchColors(ThreadInfoActivity.getThread(activity).getSubject());
			setResult(data);
		}
		return TaskResult.success;
	}

	@Override
	public void onPreExecute() {
		ThreadInfoActivity.getGuessLoveLayout(activity).findViewById(R.id.process).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		// The choice depends on data alone, not on result, so a success with no data, or with no
		// related threads, shows the empty message.
		if (data != null && !((List) data).isEmpty()) {
			ThreadInfoActivity.getGuessLoveLayout(activity).findViewById(R.id.tv_nodata).setVisibility(View.GONE);
			// The guess view is bound together with the page's radio group and list view, not only
			// the data.
			ThreadInfoActivity.getGuessLoveView(activity).bind((List) data, (RadioGroup)activity.findViewById(R.id.radiogroup),ThreadInfoActivity.getListView(activity));
		}
		else {
			ThreadInfoActivity.getGuessLoveLayout(activity).findViewById(R.id.tv_nodata).setVisibility(View.VISIBLE);
			((TextView)ThreadInfoActivity.getGuessLoveLayout(activity).findViewById(R.id.tv_nodata)).setText("暂时没有推荐的帖子");
		}
		// This runs after both branches, so the spinner never stays visible once a result arrives.
		ThreadInfoActivity.getGuessLoveLayout(activity).findViewById(R.id.process).setVisibility(View.GONE);
	}
	
}
