/*
 * Sends every finish() call through canExit. When canExit returns false, a confirm dialog is
 * shown, and only its positive button finishes the activity, through FinishOnClickListener calling
 * exit(true).
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;

public abstract class BaseAbstractActivity extends BaseActivity{
	private String discardText="放弃发表";
	private String continueText="继续发表";
	private String dialogMessage="返回将丢失已输入的内容，\n确认返回吗？";
	private String dialogTitle="提示";
	private void showExitConfirm()
	{
		 new AlertDialog.Builder(this)
		    .setTitle(dialogTitle)
		    .setMessage(dialogMessage)
		    .setPositiveButton(discardText, new FinishOnClickListener(this))
		    .setNegativeButton(continueText, new CancelOnClickListener(this))
		    .create()
		    .show();
	}
	
	private void tryExit()
	{
		if(canExit())
		{
			exit(true);
		}
		else
		{
			showExitConfirm();
		}
	}
	
	public void exit(boolean call)
	{
		// Only true reaches BaseActivity.finish, which cancels the task and hides progress. False
		// goes back through the canExit check.
		if(call)
			super.finish();
		else
			tryExit();
	}
	public abstract boolean canExit();
	
	@Override
	public void finish() {
		exit(false);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
