/*
 * Turns a tap on an ImageGroupSpan into an image click event for the listener. Touch points are
 * mapped onto the group's three-column grid using its top, cellWidth, cellHeight and padding, so
 * the group must have been drawn, which sets top, before taps hit the right cell. onClick does
 * nothing; taps arrive through dispatchTap.
 */
package unnamed;

import android.text.style.ClickableSpan;
import android.view.View;

import com.aliyun.AliAppInfo;

/**
 * 图片单击事件
 * <p/>
 * 通过一个span画出多个图片
 */
public class ImageClickSpan extends ClickableSpan {

    private ImageEventListener listener;

    public ImageClickSpan(ImageEventListener listener, ImageRequest[] items,
                          ImageGroupSpan groupSpan) {
        this.listener = listener;
        this.items = items;
        this.span = groupSpan;
    }

    public ImageGroupSpan span;

    private ImageRequest[] items;

    @Override
    public void onClick(View widget) {
    }

    /**
     * Row comes from y below span.top and column from x, giving index 3 * row + column. Example:
     * cells 100 wide with padding 10 and x 230 give column 2, so row 1 gives index 5.
     */
    private int indexAt(int x, int y) {

        int ver = (y - span.top)
                / (span.cellHeight + span.padding);

        int hor = x / (span.cellWidth + span.padding);

        int i = 3 * ver + hor;

        // 超出长度
        if (hor > 2 || i >= span.getItems().length) {
            return -1;
        }

        return i;
    }

    // 判断是否点在图片区域内
    public boolean hasItemAt(int x, int y) {

        int ver = (y - span.top)
                / (span.cellHeight + span.padding);

        int hor = x / (span.cellWidth + span.padding);

        int i = 3 * ver + hor;
        // 超出长度
        return hor < 3 && i < span.getItems().length;
    }

    public boolean dispatchTap(View widget, int x, int y) {

        if (listener != null) {

            int index = indexAt(x, y);

            if (index > -1) {

                // With mode -1 the event wraps the group's item and takes url from this span's
                // item; otherwise it wraps this span's item directly.
                if (AliAppInfo.getInstance().getImageModeHolder().mode == -1) {

                    ImageClickEvent event = new ImageClickEvent(
                            span.getItems()[index], 1);

                    event.url = items[index].url;
                    listener.onImageReady(event);

                } else {
                    ImageClickEvent event = new ImageClickEvent(
                            items[index], 1);
                    listener.onImageReady(event);
                }

                return true;
            }
        }

        return false;
    }
}
