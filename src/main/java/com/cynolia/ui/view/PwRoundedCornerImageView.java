package com.cynolia.ui.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The cynolia rounded corner image view.
 *
 */
public class PwRoundedCornerImageView extends PwImageView {

    /** The corner radius. */
    private float cornerRadius;

    /**
     * Instantiates a new cynolia rounded corner image view.
     *
     * @param context
     *            the context
     */
    public PwRoundedCornerImageView(Context context) {
        // Both shorter constructors end in PwImageView's three-argument one, which reads layout
        // params and loads the placeholder.
        this(context, null);
    }

    /**
     * Instantiates a new cynolia rounded corner image view.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public PwRoundedCornerImageView(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new cynolia rounded corner image view.
     *
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     * @param defStyle
     *            the def style
     */
    public PwRoundedCornerImageView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets the radius of the corner.
     *
     * @param cornerRadius
     *            the new corner radius
     */
    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
    }
}
