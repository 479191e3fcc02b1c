/*
 * Clickable span holding a url: a click hands the widget and url to the handler when one is set,
 * or else broadcasts the url. It draws in a fixed blue unless color holds a value, and parceling
 * writes only the url.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.aliyun.AliAppInfo;

/**
 *
 * 点击时交给handler处理，没有handler时发送URL_CLICK广播的span。
 *
 */
public class TopicSpan extends ClickableSpan implements ParcelableSpan {

    private final String url;

    public TopicSpan(String url) {

        this.url = url;

    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int getSpanTypeId() {
        return 11;
    }

    public int getSpanTypeIdInternal() { return getSpanTypeId(); }

    public void writeToParcelInternal(Parcel dest, int flags) { writeToParcel(dest, flags); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    private Integer color;

    /**
     * A set handler replaces the broadcast; setting null brings the broadcast back.
     */
    public void setHandler(
            ViewStringCallback handler) {
        this.handler = handler;
    }

    private ViewStringCallback handler;

    @Override
    public void onClick(View widget) {

        if (handler == null) {
            // Without a handler the broadcast goes out through the widget's context, so receivers
            // registered for that action get the url.
            Context context = widget.getContext();

            // The action is AliAppInfo.getInstance().config.packageName followed by ".URL_CLICK", and url goes in the
            // "data" extra.
            Intent intent = new Intent(AliAppInfo.getInstance().config.packageName + ".URL_CLICK");

            intent.putExtra("data", this.getUrl());

            context.sendBroadcast(intent);
        } else {
            handler.apply(widget, this.getUrl());
        }

    }

    @Override
    public void updateDrawState(TextPaint ds) {

        if (color != null) {
            ds.setColor(color);
        } else {
            ds.setColor(Color.rgb(43, 145, 230));
        }

    }
}
