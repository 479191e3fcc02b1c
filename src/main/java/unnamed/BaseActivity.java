package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;

/**
 * Base activity for the app screens. It keeps at most one running AsyncLoadTask, one lazily built
 * LoadingView overlay, and helpers for alerts and the keyboard.
 */
public class BaseActivity extends Activity
{
    public static int defaultDelay=1000;
    private Animation animation=null;
    private LoadingView loadingView;
    /**
     * This flag is static, so it is shared by every subclass. onUserLeaveHint sets it and the next
     * onResume of any screen clears it.
     */
    public static boolean userLeft=true;
    
    private AsyncLoadTask currentTask;
    public void showAlertById(int messageId,String title)
    {
    	showAlert(getString(messageId),title);
    }
    
    public void hideKeyboard(View v)
    {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
            Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(),
            InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    public void showAlert(String msg,String title)
    {
      new AlertDialog.Builder(this)
      .setTitle(title)
      .setMessage(msg)
      .setPositiveButton(android.R.string.ok, new DismissDialogListener())
      .create()
      .show();
     
    }
    
    /**
     * The previous task is cancelled first. A cancelled AsyncTask gets onCancelled instead of
     * onPostExecute, so its handleResult never runs and only the newest task reports back.
     */
    public void executeTask(AsyncLoadTask task,Object... params)
    {
    	try{ 
    		if(currentTask!=null&&!currentTask.isCancelled())
    		{
    			try{ 
    				currentTask.cancel(true);
    			}
    			catch(Exception ex)
    			{
    				
    			}
    			
    		}
    		currentTask=task;
    		// An AsyncTask instance can execute only once. Passing one that already ran throws,
    		// and the outer catch only prints it.
    		currentTask.execute(params);
    	}catch(Exception ex){ex.printStackTrace();}
    }
    
    public void runTask(AsyncLoadTask task,Object... params)
    {
    	executeTask(task, params);
    }

    public void execute(AsyncLoadTask task,Object... params)
    {
    	executeTask(task, params);
    }

    public void startTask(AsyncLoadTask task,Object... params)
    {
    	executeTask(task, params);
    }

    public void hideSoftInput(View v)
    {
    	hideKeyboard(v);
    }

    public void showMessage(String message,String title)
    {
    	showAlert(message, title);
    }

    public void showProgress(String message)
    {
    	// The LoadingView constructor attaches the view to this activity. It is built once and
    	// afterwards only shown or hidden.
    	if(loadingView==null)
    	{
    		loadingView=new LoadingView(this);
    	}
    	loadingView.setMessage(message);
    	loadingView.setVisibility(View.VISIBLE);
    }
    
    public void showMessage(String message)
    {
    	showAlert(message, getString(android.R.string.dialog_alert_title));	
    }
    
    public Animation createAnimation()
    {
    	// Starts one full own height above its final place (-1 relative to self) and slides down
    	// to it over 150 ms. Each call replaces the stored animation.
    	animation=new TranslateAnimation(Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,0f,Animation.RELATIVE_TO_SELF,-1,Animation.RELATIVE_TO_SELF,0f);
        animation.setDuration(150);
        return animation;
    }
    
    public void cancelTask()
    {
    	if(currentTask!=null&&!currentTask.isCancelled())
		{
			try{currentTask.cancel(true); }catch(Exception ex){}
			
		}
    	currentTask=null;
    }
    
    
    
    public void showProgress()
    {
    	if(loadingView==null)
    	{
    		loadingView=new LoadingView(this);
    	}
    	loadingView.setMessage("正在加载...");
    	loadingView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void finish() {
    	// Stops the running task and hides the overlay before the activity closes.
    	cancelTask();
    	hideProgress();
    	super.finish();
    }
    
    public void hideProgress()
    {
    	if(loadingView!=null)	
    		loadingView.setVisibility(View.GONE);
    }
    
    public void toggleKeyboard()
    {
    	  InputMethodManager imm = (InputMethodManager) getSystemService(
                  Activity.INPUT_METHOD_SERVICE);
      // 得到InputMethodManager的实例
      // 这个方法是切换软键盘开启与关闭状态的
      imm.toggleSoftInput(0,
              InputMethodManager.HIDE_NOT_ALWAYS);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
    }

    @Override
    protected void onResume() {
        if (userLeft)
        {
        	userLeft=false;
        }
        super.onResume();
    }
    @Override
    protected void onUserLeaveHint() {
    	userLeft=true;
    	super.onUserLeaveHint();
    }
}
