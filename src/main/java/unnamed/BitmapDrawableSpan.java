/*
 * Draws an inline image span by wrapping the loader's bitmap in a BitmapDrawable sized to the
 * bitmap's own pixels. getSize rebuilds the drawable on every measure, and draw reuses whatever
 * drawable exists, building one itself only if it runs first. Each of the three drawable callbacks
 * comes back to this span and only prints its arguments.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public class BitmapDrawableSpan extends BitmapSpan implements
        Drawable.Callback {

    public BitmapDrawableSpan(ImageRequest item,
                              ImageGetter loader) {

        // Passes size 0 to the parent; both overrides here measure from the drawable, so the
        // parent's size field plays no part in them.
        super(item, loader, 0);
    }

    private Drawable drawable;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        canvas.save();

        if (drawable == null) {
            Bitmap bitmap = loader.loadBitmap(item);

            drawable = new BitmapDrawable(bitmap);

            drawable.setBounds(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            drawable.setCallback(this);
        }

        // Aligns the image bottom with the line bottom, e.g. bottom 200 and a 48-pixel-high bitmap
        // give y 152; alignment 1 lifts it further by the font descent.
        y = bottom - drawable.getBounds().height();

        if (alignment == 1) {
            y -= paint.getFontMetricsInt().descent;
        }

        canvas.translate(x, y);

        drawable.draw(canvas);

        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fm) {

        Bitmap bitmap = loader.loadBitmap(item);

        drawable = new BitmapDrawable(bitmap);

        drawable.setBounds(0, 0, bitmap.getWidth(),
                bitmap.getHeight());
        drawable.setCallback(this);

        // Takes the longer side, so a 120x80 bitmap reports 120 for both width and ascent.
        int size = drawable.getBounds().width() < drawable.getBounds().height() ? drawable
                .getBounds().height() : drawable.getBounds().width();

        if (fm != null) {

            fm.ascent = -size;
            fm.descent = 0;

            fm.top = fm.ascent;
            fm.bottom = 0;

        }

        return size;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        // 不需要在意
        System.out.println("=====================" + who);

    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        System.out.println("=====================" + who + "===================" + what + "================" + when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        System.out.println("=====================" + who + "===================" + what);
    }

}
