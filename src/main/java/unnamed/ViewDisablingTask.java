/*
 * Disables the views given through setViews, which must be called before execute, just before
 * prepare runs. It enables them again at the start of result handling for every result, including
 * exceptions.
 */
package unnamed;

import android.content.Context;
import android.view.View;

public abstract class ViewDisablingTask extends AsyncLoadTask{
	protected View views[];
	public ViewDisablingTask(Context context) {
		super(context);
	}
	
	
	@Override
	protected void handleResult(TaskResult result) {
		if(views!=null)
		{
			for(View v:views)
			{
				v.setEnabled(true);
			}
		}
		super.handleResult(result);
	}

	public void setViews(View ...v)
	{
		this.views=v;
	}
	
	@Override
	protected void onPreExecute() {
		if(views!=null)
		{
			for(View v:views)
			{
				v.setEnabled(false);
			}
		}
		super.onPreExecute();
	}
}
