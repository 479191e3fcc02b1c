/*
 * Spannable builder that, once an editor is attached, asks the editor to apply an emoji span after
 * each replace that inserts exactly "]".
 */
package unnamed;

import android.text.SpannableStringBuilder;

import com.cynolia.ui.view.PwMultipartEditText;

public class EditableText extends SpannableStringBuilder {
    private PwMultipartEditText editor;

    EditableText(CharSequence text) {
        super(text);
    }

    public void setEditor(PwMultipartEditText editor) {
        this.editor = editor;
    }

    @Override
    public SpannableStringBuilder replace(int start, int end, CharSequence tb) {
        SpannableStringBuilder ret = super.replace(start, end, tb);
        // With no editor attached, it behaves as a plain SpannableStringBuilder; start and end are
        // the replaced range before the insertion.
        if (editor != null && tb.equals("]")) {
            editor.applyEmojiSpan(start, end);
        }
        return ret;
    }
}
