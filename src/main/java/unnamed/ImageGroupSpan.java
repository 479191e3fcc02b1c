/*
 * Draws a grid of images, three per row, each inside a square gray outline, as one span replacing
 * its text. getSize computes the row count and reserves rows × (cellHeight + padding) above the
 * baseline while reporting one cellWidth as the width. draw computes rows only if still 0, stores
 * the grid's top in the public top field, and places each item by its row counted up from the line
 * bottom. ImageClickSpan reads top, cellWidth, cellHeight, padding and getItems to hit-test taps,
 * so those values must match what was drawn.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import com.aliyun.AliAppInfo;

public class ImageGroupSpan extends ReplacementSpan {

    // 为1时按字体的descent上移
    public int alignment = 0;

    /**
     * Gap between cells: 16 density units rounded up to whole pixels, e.g. density 1.5 gives 24.
     */
    public int padding = (int) Math.ceil(UNIT * AliAppInfo.getInstance().density);// 虚拟像素转实际像素

    /**
     * Number of three-wide rows; 0 until getSize or draw sets it.
     */
    private int rows;

    private Paint borderPaint;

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

    private static final int UNIT = 16;

    private ImageGetter loader;
    public int cellWidth;
    public int cellHeight;

    private ImageGroupSpan() {

    }

    public ImageRequest[] getItems() {
        return items;
    }

    private ImageRequest[] items;

    public ImageGroupSpan(ImageRequest[] items, int width, int height, ImageGetter loader) {
        this();
        this.items = items;
        this.cellWidth = width;
        this.cellHeight = height;
        this.loader = loader;
    }

    /**
     * Grid top in canvas pixels, written by each draw for tap hit testing.
     */
    public int top;

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {

        canvas.save();

        float cellX = x + 1;

        // 求有多少行
        if (rows == 0)
            rows = items.length % 3 == 0 ? items.length / 3 : (items.length / 3) + 1;

        // With 2 rows, cellHeight 100 and padding 10, top is bottom - 220.
        this.top = bottom - (rows * (cellHeight + padding));

        for (int i = 0; i < items.length; i++) {

            // 该图片距底部的行数
            int bottomRow;
            // bottomRow is 1 for the row touching the line bottom. With 6 items, index 0 gives
            // (6-0-1)/3+1 = 2 and index 3 gives 1. With 5 items, index 0 gives 1+1-0 = 2, index 2
            // gives 1+1-1+1 = 2, and index 3 gives 1+1-1 = 1.
            if (items.length % 3 == 0) {

                bottomRow = (items.length - i - 1) / 3 + 1;

            } else {

                if ((i + 1) % 3 == 0) {
                    bottomRow = (items.length / 3) + 1
                            - ((i + 1) / 3) + 1;

                } else {
                    bottomRow = (items.length / 3) + 1
                            - ((i + 1) / 3);

                }
            }

            ImageRequest item = items[i];
            Bitmap bitmap = loader.loadBitmap(item);

            // Cell top sits bottomRow whole cell pitches above the line bottom, is raised by the
            // descent when alignment is 1, then lowered by the inset.
            int cellTop = bottom - (bottomRow * (cellHeight + padding));

            if (alignment == 1) {
                cellTop -= paint.getFontMetricsInt().descent;
            }

            // border
            int inset = 5;
            cellTop += inset;

            // The outline is a square of the bitmap's longer side plus a 5-pixel inset on each
            // side, so its size follows the bitmap rather than cellWidth.
            int side = bitmap.getWidth() > bitmap.getHeight() ? bitmap
                    .getWidth() : bitmap.getHeight();

            // 画边框
            canvas.drawLines(new float[]{
                            cellX, cellTop,
                            cellX + side + inset * 2, cellTop,

                            cellX + side + inset * 2, cellTop,
                            cellX + side + inset * 2, cellTop + side + inset * 2,

                            cellX + side + inset * 2, cellTop + side + inset * 2,
                            cellX, cellTop + side + inset * 2,

                            cellX, cellTop + side + inset * 2,
                            cellX, cellTop,

                    }
                    ,
                    getBorderPaint());

            // Centers the bitmap in the square. Example: an 80x60 bitmap gives bitmapX 5 and
            // bitmapY 15.
            int bitmapX = (side - bitmap.getWidth()) / 2 + inset;
            int bitmapY = (side - bitmap.getHeight()) / 2 + inset;

            canvas.drawBitmap(bitmap, (cellX + bitmapX), (cellTop + bitmapY), paint);

            // After every third item the next cell starts back at x + 10; otherwise it moves right
            // by cellWidth + padding.
            boolean hasNewLine = (i + 1) % 3 == 0;

            cellX = hasNewLine ? x + 10 : cellX + (cellWidth + padding);
        }

        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {

        // Recomputes rows on every measure, e.g. 7 items give 3 rows; draw reuses this value.
        rows = items.length % 3 == 0 ? items.length / 3 : (items.length / 3) + 1;

        if (fm != null) {
            fm.ascent = -(rows * (cellHeight + padding));
            fm.descent = 0;

            fm.top = 0;
            fm.bottom = 0;
        }

        // The layout gets one cellWidth as the width; the grid height is carried by the ascent set
        // above.
        return this.cellWidth;
    }

}
