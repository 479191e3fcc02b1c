package unnamed;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.aliyun.cynolia.controller.ThreadPostActivity;

import java.io.UnsupportedEncodingException;

/**
 * Trims the inserted text one character at a time from its end until the whole field, once
 * encoded, fits within AppState.titleMax bytes.
 */
public class ByteLengthInputFilter implements InputFilter {
	final ThreadPostActivity activity;

	public ByteLengthInputFilter(ThreadPostActivity activity) {
		this.activity = activity;
	}

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

		CharSequence cs = source;
		String s = "";
		try {

			// shorten the input until the encoded result fits the byte limit
			boolean tooLong = true;
			while (tooLong) {
				// This builds the text as it would look after the edit, so its bytes can be
				// measured.
				s = new SpannableStringBuilder(dest).replace(dstart, dend, cs.subSequence(start, end)).toString();

				tooLong = s.getBytes(ThreadPostActivity.getEncoding(activity)).length > AppState.titleMax;
				if (tooLong) {
					end--;
					cs = cs.subSequence(start, end);
				}
			}

		} catch (UnsupportedEncodingException e) {
			// If the charset is unsupported, the literal text "Exception" is inserted instead.
			cs = "Exception";
		}

		return cs;
	}

}
