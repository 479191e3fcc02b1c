/*
 * Records an image attached to a reply. Local results are appended to the activity's image path
 * list and the count label is updated; non-local results are ignored.
 */
package unnamed;

import android.text.Html;

import com.aliyun.cynolia.controller.ThreadReplyActivity;

public class ReplyImageAddCallback implements ImageResultCallback {
	final ThreadReplyActivity activity;
	public ReplyImageAddCallback(ThreadReplyActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onResult(String url, boolean isLocal){
        if(isLocal){
	       ThreadReplyActivity.getImagePaths(activity).add(url);
	       if(ThreadReplyActivity.getImagePaths(activity).size() > 0){
	    	   // After a third local image, for example, the label text is "<u>3张图片</u>", which
	    	   // Html.fromHtml renders underlined.
	    	   ThreadReplyActivity.getImageCountView(activity).setText(Html.fromHtml("<u>"+ ThreadReplyActivity.getImagePaths(activity).size()+"张图片</u>")); 
	       } else {
	    	   ThreadReplyActivity.getImageCountView(activity).setText("");
	       } 
        }
    }
}
