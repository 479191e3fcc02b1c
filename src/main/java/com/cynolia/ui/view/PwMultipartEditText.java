/*
 * Extends the multipart text view into an editable field whose emoji markers are drawn as image
 * spans. Markers are turned into local file paths through the map given to setEmojiMap. When there
 * is no map or no entry for a marker, the marker stays as plain text. Each span is built from an
 * ImageRequest of type 3 and the parent's drawable loader. setText always asks for an editable
 * buffer, and onTextChanged hands the view to an EditableText buffer.
 */
package com.cynolia.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;

import java.util.Map;

import unnamed.ImageRequest;
import unnamed.BitmapDrawableSpan;
import unnamed.EditableFactory;
import unnamed.EditableText;

/**
 * An editable multipart text view with emoji span support.
 */
public class PwMultipartEditText extends PwMultipartTextView {


	private Map emojiMap;

	public PwMultipartEditText(Context context) {
        this(context, null);
    }


    public PwMultipartEditText(Context context, AttributeSet attrs) {
        // Passes the platform editTextStyle attribute as the default style, so the view starts
        // with the EditText look.
        this(context, attrs, android.R.attr.editTextStyle );
    }


    public PwMultipartEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setEditableFactory(EditableFactory.getInstance());
    }

    /**
     * Look up local path for emoji text
     * @param marker emoji text
     * @return local path to emoji file
     */
    private String lookupEmoji(String marker) {
        String path = null;
        if (emojiMap!=null) {
            // The map is raw, so a value that is not a String fails here with a
            // ClassCastException.
            path = (String) emojiMap.get(marker);
        }
        return path;
    }


    @Override
    public Editable getText() {
        // The cast holds because setText below always requests BufferType.EDITABLE.
        return (Editable) super.getText();
    }

    /**
     * Changes cursor position.
     *
     * @param offset
     *            - The offset index.
     */
    public void setCursor(int offset) {
        Selection.setSelection(getText(), offset);
    }

    public void applyEmojiSpan(int s, int e) {
        String content = getText().toString();
        // The marker runs from the last "[s:" anywhere in the text through index e inclusive; for
        // "hi [s:12]" with e = 8 the key is "[s:12]" and the span covers 3 to 9.
        int markerStart = content.lastIndexOf("[s:");
        if (markerStart>-1) {
            String key = content.substring(markerStart, e + 1);
            String emoji = lookupEmoji(key);
            if (emoji!=null) {
                BitmapDrawableSpan span = new BitmapDrawableSpan(new ImageRequest(emoji, 3), this.getDrawableLoader());
                this.getText().setSpan(span,markerStart,e + 1,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }


    /**
     *
     * @param selectionStart  User's cursor position.
     * @param emojiStr Emotion marker string
     */
    public void insertEmoji(int selectionStart, String emojiStr) {
        String emoji = lookupEmoji(emojiStr);
        // insert emoji text
        SpannableStringBuilder spannable;
        // Only when the buffer is already a SpannableStringBuilder do the insert and span go
        // straight into the view's own text.
        if (getText() instanceof SpannableStringBuilder) {
            spannable = (SpannableStringBuilder) getText();
        } else {
            spannable = new SpannableStringBuilder(getText());
        }
        // The marker text is inserted even when no emoji path is found.
        spannable.insert(selectionStart,emojiStr);
        if (emoji!=null) {
            // create a picture span by emoji marker string
            BitmapDrawableSpan span = new BitmapDrawableSpan(new ImageRequest(emoji, 3), this.getDrawableLoader());
            // The span covers just the inserted marker; inserting "[s:1]" at 4 spans 4 to 9, and
            // with EXCLUSIVE_EXCLUSIVE text typed at either edge stays outside it.
            spannable.setSpan(span,selectionStart,selectionStart + emojiStr.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public void setEmojiMap(Map emojiMap) {
        this.emojiMap = emojiMap;
    }

    @Override
    protected boolean getDefaultEditable() {
        return true;
    }


    @Override
    protected MovementMethod getDefaultMovementMethod() {
        return ArrowKeyMovementMethod.getInstance();
    }


    @Override
    public void setText(CharSequence text, BufferType type) {
        // Any requested buffer type is replaced with EDITABLE.
        super.setText(text, BufferType.EDITABLE);
    }


    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {
        // Runs on every change, so an EditableText buffer always points back at this view before
        // the parent handles the change.
        if (getEditableText() instanceof EditableText) {
            ((EditableText) getEditableText()).setEditor(this);
        }
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
    }


    @Override
    public void setEllipsize(TextUtils.TruncateAt ellipsis) {
        if (ellipsis == TextUtils.TruncateAt.MARQUEE) {
            // Marquee scrolling is refused for editable text.
            throw new IllegalArgumentException(
                    "EditText cannot use the ellipsize mode "
                            + "TextUtils.TruncateAt.MARQUEE");
        }
        super.setEllipsize(ellipsis);
    }

}
