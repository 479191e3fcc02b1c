package unnamed;

import android.content.Context;
import android.content.Intent;

import com.aliyun.cynolia.controller.AppActivity;
import com.aliyun.cynolia.controller.MainActivity;

public class SplashTask extends AsyncLoadTask
{
	final AppActivity activity;
    
    public SplashTask(AppActivity activity, Context applicationContext)
    {
        super(applicationContext);
        this.activity = activity;
    }
	
	@Override
	protected TaskResult runTask(Object... params) throws InterruptedException {
		int time = 0;
        // Each outer pass adds one dot, cycling through zero to three dots, and then waits about
        // one second.
        while(true) {
			if(AppActivity.getDotCount(activity)>=3) {
                AppActivity.setDotCount(activity, 0);
                AppActivity.setDots(activity, "");
            } else {
                AppActivity.incrementDotCount(activity);
                AppActivity.appendDots(activity, ".");
            }
            publishProgress();

            // Five sleeps of 200 ms each. The elapsed time grows only while the timer runs, so a
            // paused update prompt does not use up the 5000 ms limit.
            for(int i=0; i<5; i++) {
                Thread.sleep(200);
                if(AppActivity.isTimerRunning(activity))
                    time += 200;
                // Both the timeout and load completion return success, so onTaskDone always moves
                // on to MainActivity.
                if(time>=5000)
                    return TaskResult.success;
                if(AppActivity.isLoadFinished(activity))
                    return TaskResult.success;
            }
        }
	}
	
	@Override
	protected void onTaskDone(TaskResult result, Object state) {
        // Stops the startup load if it is still running before this screen finishes.
        if(activity.loadTask !=null)
            activity.loadTask.cancel(true);
	    Intent intent = new Intent(activity, MainActivity.class);
	    activity.startActivity(intent);
	    activity.finish();
	}

    @Override
    protected void onProgressUpdate(Object... values) {
        AppActivity.getStatusView(activity).setText(AppActivity.getStatusText(activity) + AppActivity.getDots(activity));
    }
}
