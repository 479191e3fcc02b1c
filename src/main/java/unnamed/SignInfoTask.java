package unnamed;

import android.content.Context;

import com.aliyun.cynolia.controller.DaliySignActivity;

/**
 * Asks whether today is already signed; the answer is kept on the screen for the sign toast, and
 * the sign button is disabled when it is.
 */
public class SignInfoTask extends AsyncLoadTask {
	final DaliySignActivity activity;

	public SignInfoTask(DaliySignActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	protected void prepare() {
		activity.showProgress();
	}

	@Override
	protected TaskResult doWork(Object... params) {
		setResult(new UserApi().getSignCheck());
		return TaskResult.success;
	}

	@Override
	protected void onResult(TaskResult result, Object data) {
		activity.hideProgress();
		if (result == TaskResult.success) {
			CreditInfo info = DaliySignActivity.setSignInfo(activity, (CreditInfo) data);
			if (info.isSigned()) {
				DaliySignActivity.getSignButton(activity).setEnabled(false);
			}
		}
	}
}
