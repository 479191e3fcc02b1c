/*
 * When the callback reports completion, the comment reply page builds its emoji list through
 * initFaces.
 */
package unnamed;

import com.aliyun.cynolia.controller.CommentReplyActivity;

//回调时通知评论回复页面
public class CommentCallbackListener implements CompletionCallback{

	final CommentReplyActivity activity;
	
	public CommentCallbackListener(CommentReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		CommentReplyActivity.initFaces(activity);
	}

}
