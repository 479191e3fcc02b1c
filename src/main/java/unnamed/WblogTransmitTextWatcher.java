/*
 * After each edit, shows the activity's maximum length minus the text's size in GBK-encoded bytes
 * in its counter.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.aliyun.cynolia.controller.WblogTransmitActivity;

import java.io.UnsupportedEncodingException;

public class WblogTransmitTextWatcher implements TextWatcher {
	final WblogTransmitActivity activity;
	public WblogTransmitTextWatcher(WblogTransmitActivity activity){
		this.activity=activity;
	}
	private int remaining;
	@Override
	public void afterTextChanged(Editable s) {
		// Stays 0 if the charset is unsupported, so the counter then shows the full maximum.
		int i=0;
		try {
			// In GBK an ASCII character takes one byte and a Chinese character two, so "ab" plus
			// two Chinese characters counts as 6. With a maximum of 140 the counter shows 134, and
			// it goes negative once the limit is exceeded.
			i=s.toString().getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		remaining=WblogTransmitActivity.getMaxLength(activity)-i;
		WblogTransmitActivity.getCharCountText(activity).setText(""+remaining);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
