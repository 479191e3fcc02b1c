/*
 * Draws one loaded bitmap centered in a gray square outline of fixed size, as a span replacing its
 * text. getSize reserves size pixels of width and size pixels above the baseline. draw reloads the
 * bitmap, outlines the box, centers the bitmap and publishes the drawn origin in offsetX and
 * offsetY.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.aliyun.AliAppInfo;

/**
 * 带边框绘制单张图片的span
 */
public class BitmapSpan extends ReplacementSpan {

    // 为1时按字体的descent上移
    public int alignment = 0;

    private int size;

    public float offsetX;
    public float offsetY;

    private Paint borderPaint;

    /**
     * Builds the border paint once and reuses it: an anti-aliased gray stroke one density unit
     * wide.
     */
    private Paint getBorderPaint() {

        if (borderPaint == null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(Color.GRAY);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(1 * AliAppInfo.getInstance().density);// 实际像素
        }

        return borderPaint;
    }

    ImageRequest item;
    ImageGetter loader;

    private BitmapSpan() {

    }

    public BitmapSpan(ImageRequest item, ImageGetter loader, int size) {

        this();

        this.item = item;
        this.loader = loader;
        this.size = size;
    }

    public ImageRequest getItem() {
        return item;
    }

    private Bitmap bitmap;

    Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {

        canvas.save();

        // Reloaded on every draw and kept, so BitmapClickSpan.hitTest can read its size.
        bitmap = loader.loadBitmap(item);

        // Puts the box top size pixels above the line bottom; the outline below is size + 10 tall,
        // so its lower edge lands at bottom + 10.
        y = bottom - size;

        if (alignment == 1) {
            y -= paint.getFontMetricsInt().descent;
        }

        // Moves the outline 10 pixels right of the span's x.
        x += 10;

        // 画边框
        canvas.drawLines(new float[]{
                        x, y, x + size + 10, y,

                        x + size + 10, y, x + size + 10, y + size + 10,

                        x + size + 10, y + size + 10, x, y + size + 10,

                        x, y + size + 10, x, y
                }
                ,
                getBorderPaint());

        // Centers the bitmap in the size-wide box, then adds 5 for the margin inside the outline:
        // with size 100 and a 60x40 bitmap, x moves 20 + 5 and y moves 30 + 5.
        x += (size - bitmap.getWidth()) / 2;
        x += 5;
        y += (size - bitmap.getHeight()) / 2;
        y += 5;

        // Stores the bitmap's drawn origin in canvas coordinates for readers of these public
        // fields.
        offsetX = x;
        offsetY = y;

        canvas.drawBitmap(bitmap, x, y, paint);
        canvas.restore();

    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        if (fm != null) {

            // Reserves size pixels above the baseline and none below; top and bottom are zeroed.
            fm.ascent = -size;
            fm.descent = 0;

            fm.top = 0;
            fm.bottom = 0;

        }

        return size;
    }

}
