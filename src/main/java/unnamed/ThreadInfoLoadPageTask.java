package unnamed;

import android.content.Context;

import com.aliyun.cynolia.controller.ThreadInfoActivity;

/**
 * The same page load as ThreadInfoLoadTask, run after a login with no views disabled.
 */
public class ThreadInfoLoadPageTask extends ThreadInfoLoadTask {

	public ThreadInfoLoadPageTask(ThreadInfoActivity activity, Context context, boolean clearCache) {
		super(activity, context, clearCache);
	}
}
