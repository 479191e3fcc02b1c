/*
 * Runs a subclass's doWork off the UI thread and brings its outcome back to the UI thread. prepare
 * runs first, in onPreExecute. doWork returns a TaskResult, and any exception it throws is stored
 * and turned into TaskResult.exception. onPostExecute then gives the result to handleResult, which
 * toasts errors and calls onResult with the data stored through setResult. The error and result
 * fields carry values from the background step to the UI step.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;

public abstract class AsyncLoadTask extends
		AsyncTask<Object, Object, TaskResult> {
	private Exception error;
	private TaskCallback callback;
	private Object result;
	private Context context;

	public AsyncLoadTask(Context context) {
		this.context = context;
	}

	/**
	 * Runs on the background thread. Data meant for onResult should be stored with setResult,
	 * since only the TaskResult is returned.
	 */
	protected abstract TaskResult doWork(Object... params)
			throws InterruptedException, JSONException, ApiException;

	protected void prepare() {
	}

	protected void setError(Exception ex) {
		this.error = ex;
	}

	public void setResult(Object o) {
		this.result = o;
	}

	protected void handleResult(TaskResult result) {
		switch (result) {
		// The exception case shows the stored error and finish calls the callback when one is set.
		// Every result then goes to onResult, and anything it throws is shown as a toast.
		case exception:
			TaskErrorToaster.showError(context, this.getError());
			break;
		case finish:
			if (callback != null) {
				this.callback.onFinish();
			}
			break;
		}
		try {
			this.onResult(result, this.getResult());
		} catch (Exception ex) {
			TaskErrorToaster.showError(context, ex);
		}
	}

	protected abstract void onResult(TaskResult result, Object data)
			throws JSONException;

	public Object getResult() {
		return result;
	}

	@Override
	protected TaskResult doInBackground(Object... params) {
		TaskResult taskResult;
		try {
			taskResult = doWork(params);
			if (callback != null) {
				this.publishProgress(ProgressType.finish);
			}
		} catch (Exception ex) {
			setError(ex);
			taskResult = TaskResult.exception;
		}
		return taskResult;
	}

	protected Exception getError() {
		return error;
	}

	@Override
	protected void onPostExecute(TaskResult result) {
		handleResult(result);

	}

	@Override
	protected void onPreExecute() {
		// A failing prepare is shown as a toast, but the task still goes on to doWork.
		try {
			prepare();
		} catch (Exception ex) {
			TaskErrorToaster.showError(context, ex);
		}
	}
}
