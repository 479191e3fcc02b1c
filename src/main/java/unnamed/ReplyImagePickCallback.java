package unnamed;

import android.text.Html;

import com.aliyun.cynolia.controller.ThreadReplyActivity;

/**
 * Takes an image picked from the gallery for the reply; behaves the same as ReplyImageAddCallback:
 * local images are appended and the count label refreshed.
 */
public class ReplyImagePickCallback implements ImageResultCallback {
	final ThreadReplyActivity activity;
	public ReplyImagePickCallback(ThreadReplyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(String url, boolean isLocal){
        if(isLocal){
	       ThreadReplyActivity.getImagePaths(activity).add(url);
	       // Always true after the add; the empty branch is never reached from this method.
	       if(ThreadReplyActivity.getImagePaths(activity).size() > 0){
	    	   ThreadReplyActivity.getImageCountView(activity).setText(Html.fromHtml("<u>"+ ThreadReplyActivity.getImagePaths(activity).size()+"张图片</u>")); 
	       } else {
	    	   ThreadReplyActivity.getImageCountView(activity).setText("");
	       } 
        }
    }
}
