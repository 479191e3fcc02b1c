package unnamed;

import android.content.Context;

import com.aliyun.cynolia.controller.DaliySignActivity;

import org.json.JSONException;

/**
 * Signs in for today, then shows the success toast with the credit name and point and disables
 * the button. When the sign information has not arrived yet (a tap cancels a running
 * SignInfoTask), it is fetched first, since the toast reads it.
 */
public class SignTask extends AsyncLoadTask {
	final DaliySignActivity activity;

	public SignTask(DaliySignActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) throws JSONException {
		UserApi api = new UserApi();
		CreditInfo info = DaliySignActivity.getSignInfo(activity);
		if (info == null) {
			info = api.getSignCheck();
		}
		api.getSignDays();
		setResult(info);
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			DaliySignActivity.setSignInfo(activity, (CreditInfo) data);
			DaliySignActivity.triggerSignToast(activity);
			DaliySignActivity.getSignButton(activity).setEnabled(false);
		}
	}
}
