/*
 * Reports a gallery pick to the activity's callback as a success and hides its progress, reaching
 * both through the PickImageTask it holds.
 */
package unnamed;

class PickResultRunnable implements Runnable {
	final PickImageTask task;
	PickResultRunnable(PickImageTask task){
		this.task=task;
	}
	@Override
	public void run() {
		task.activity.callback.onResult(task.activity.filePath, true);
		task.activity.hideProgress();
	}
}
