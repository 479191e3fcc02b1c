/*
 * Background task that animates the splash title with dots, then opens MainActivity and finishes
 * the splash activity. doWork steps a dot counter, and onProgressUpdate redraws the title as the
 * status text plus the dots. The task ends after five seconds of visible time or as soon as the
 * activity is marked paused. onResult cancels checkTask, if there is one, before it switches
 * screens.
 */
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
	protected TaskResult doWork(Object... params) throws InterruptedException {
		// Time counts only while the activity is visible, so the time StartupTask spends waiting
		// on its update dialog with visibility off is excluded.
		int time = 0;
        while(true) {
			// After three dots the text is cleared, so the title cycles through zero, one, two and
			// three dots.
			if(AppActivity.getCount(activity)>=3) {
                AppActivity.setCount(activity, 0);
                AppActivity.setLogText(activity, "");
            } else {
                AppActivity.incrementCount(activity);
                AppActivity.appendLog(activity, ".");
            }
            publishProgress();

            // Five 200 ms sleeps make one second per dot. Checking inside the loop lets the task
            // end within 200 ms of a pause.
            for(int i=0; i<5; i++) {
                Thread.sleep(200);
                if(AppActivity.isVisible(activity))
                    time += 200;
                if(time>=5000)
                    return TaskResult.success;
                // StartupTask's onResult sets the paused flag, so a finished startup cuts the
                // splash short.
                if(AppActivity.isPaused(activity))
                    return TaskResult.success;
            }
        }
	}
	
	@Override
	protected void onResult(TaskResult result, Object state) {
        if(activity.checkTask !=null)
            activity.checkTask.cancel(true);
	    Intent intent = new Intent(activity, MainActivity.class);
	    activity.startActivity(intent);
	    activity.finish();
	}

    @Override
    protected void onProgressUpdate(Object... values) {
        AppActivity.getTitleView(activity).setText(AppActivity.getStatusText(activity) + AppActivity.getLogText(activity));
    }
}
