/*
 * Switches between the emoji panel and the soft keyboard when the toggle changes: checking shows
 * the panel and calls hideKeyboard with the toggle, unchecking hides the panel and toggles the
 * keyboard.
 */
package unnamed;

import android.widget.CompoundButton;

import com.aliyun.cynolia.controller.CommentReplyActivity;

//切换表情面板的显示
public class CommentCheckListener implements CompoundButton.OnCheckedChangeListener{

	final CommentReplyActivity activity;
	
	public CommentCheckListener(CommentReplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
		if(isChecked){
			CommentReplyActivity.getFaceView(activity).show();
			activity.hideKeyboard(buttonView);
		}else{
			CommentReplyActivity.getFaceView(activity).hide();
			activity.toggleKeyboard();
		}
		
	}

}
