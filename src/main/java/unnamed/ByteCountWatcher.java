/*
 * Shows how many bytes of the comment limit remain after every edit, measuring the text in GBK
 * bytes.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.aliyun.cynolia.controller.CommentReplyActivity;

import java.io.UnsupportedEncodingException;

//处理字数数量改变后的页面显示
public class ByteCountWatcher implements TextWatcher{
	final CommentReplyActivity activity;
	int remaining;
	CharSequence lastText;
	public ByteCountWatcher(CommentReplyActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String str = s.toString();
		try {
			// GBK stores a Chinese character in two bytes and ASCII in one, so "ab中" counts as 4.
			CommentReplyActivity.setLength(activity,str.getBytes("GBK").length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Goes negative once the text is over the limit, and the counter then shows a minus sign.
		remaining = CommentReplyActivity.getMaxLength(activity) - CommentReplyActivity.getLength(activity);
		CommentReplyActivity.getCharCounter(activity).setText(remaining +"");
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		lastText = s;
	}

}
