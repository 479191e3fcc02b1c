package unnamed;

import android.graphics.Bitmap;
import android.text.style.ClickableSpan;
import android.view.View;

import com.aliyun.AliAppInfo;

/**
 * 图片单击事件
 * <p/>
 * 每张图片一个span
 */
public class BitmapClickSpan extends ClickableSpan {

    private ImageEventListener listener;

    /**
     * Clickable counterpart of one BitmapSpan. Hit testing reads the bitmap and offsets that the
     * span's draw stores.
     */
    public BitmapClickSpan(ImageEventListener listener, ImageRequest item,
                            BitmapSpan bitmapSpan) {
        this.listener = listener;
        this.item = item;
        this.span = bitmapSpan;
    }

    public BitmapSpan span;
    public ImageRequest item;

    @Override
    public void onClick(View widget) {

        if (listener != null) {
            listener.onImageReady(new ImageClickEvent(item, 1));
        }
    }

    // 判断是否点击到了实际区域
    public boolean hitTest(int x, int y) {

        // Null until the BitmapSpan has been drawn once, so any tap before that misses.
        Bitmap bmp = span.getBitmap();

        if (bmp != null) {

            // 相对于图片左上角计算，两边边框总宽度为10
            float relY = (y - span.offsetY) / (bmp.getHeight() + 10);
            // offsetX is a float, so this is float division. A hit needs x strictly between
            // offsetX and offsetX + width + 10. Example: offsetX 30 and width 80 accept x from 31
            // to 119.
            float relX = (x - span.offsetX) / (bmp.getWidth() + 10);

            return relY > 0 && relY < 1 && relX > 0 && relX < 1;
        }
        return false;
    }

    // 由SpanMovementMethod调用
    public boolean onTap(View widget, int x, int y) {

        if (listener != null && hitTest(x, y)) {

            // In this branch the event gets the bitmap span's item and takes url from this span's
            // item.
            if (AliAppInfo.getInstance().getImageModeHolder().mode == -1) {
                ImageClickEvent event = new ImageClickEvent(
                        span.getItem(), 1);
                event.url = item.url;
                listener.onImageReady(event);
            } else {
                ImageClickEvent ev = new ImageClickEvent(item, 1);
                listener.onImageReady(ev);
            }

            return true;
        }

        return false;
    }

}
