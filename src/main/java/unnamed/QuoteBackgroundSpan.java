package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.text.Layout;
import android.text.ParcelableSpan;
import android.text.style.LeadingMarginSpan;

/**
 * Leading margin span that fills each line with one of four drawables. The choice depends on
 * whether the line starts at spanStart and whether end + 2 equals spanEnd.
 */
public class QuoteBackgroundSpan implements
        ParcelableSpan, LeadingMarginSpan {

    public QuoteBackgroundSpan(Drawable singleDrawable, Drawable topDrawable, Drawable middleDrawable, Drawable bottomDrawable, int spanStart, int spanEnd) {
        this.singleDrawable = singleDrawable;
        this.topDrawable = topDrawable;
        this.middleDrawable = middleDrawable;
        this.bottomDrawable = bottomDrawable;
        // Both values are compared with the character offsets of a line in drawLeadingMargin.
        this.spanStart = spanStart;
        this.spanEnd = spanEnd;
    }

    private Drawable singleDrawable, topDrawable, middleDrawable, bottomDrawable;
    private int spanStart, spanEnd;

    @Override
    public int getSpanTypeId() {
        return 9;
    }

    public int getSpanTypeIdInternal() { return getSpanTypeId(); }

    public void writeToParcelInternal(Parcel dest, int flags) { writeToParcel(dest, flags); }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes one fixed int and none of the drawables or offsets.
        dest.writeInt(0xFFFF0000);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // Every line, first or not, is indented by 4.
        return 4;
    }

    @Override
    public void drawLeadingMargin(Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom, CharSequence text, int start, int end, boolean first, Layout layout) {

        Drawable draw;
        // On the starting line, singleDrawable is used when it is also the last line, else
        // topDrawable. Other lines use bottomDrawable for the last line, else middleDrawable.
        if (start == spanStart) {
            draw = end + 2 == spanEnd ? singleDrawable : topDrawable;
        } else {
            draw = end + 2 == spanEnd ? bottomDrawable : middleDrawable;
        }

        // Stretched from x to the layout's ellipsized width over the full line height.
        draw.setBounds(x, top, layout.getEllipsizedWidth(), bottom);
        draw.draw(c);
    }
}
