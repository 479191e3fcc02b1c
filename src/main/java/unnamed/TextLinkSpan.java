/*
 * Clickable, underlined link that, when clicked, passes its url to the listener wrapped in an
 * ImageEvent with 0; with no listener a click does nothing. Parceling writes only the url.
 */
package unnamed;

import android.os.Parcel;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * url点击事件
 */
public class TextLinkSpan extends ClickableSpan implements ParcelableSpan {

    public TextLinkSpan(String url, ImageEventListener listener) {
        this.url = url;
        this.listener = listener;
    }

    public String url;

    private ImageEventListener listener;

    @Override
    public int getSpanTypeId() {
        return 0;
    }

    public int getSpanTypeIdInternal() { return getSpanTypeId(); }

    public void writeToParcelInternal(Parcel dest, int flags) { writeToParcel(dest, flags); }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public void onClick(View widget) {
        if (listener != null) {
            listener.onImageReady(new ImageEvent(url, 0));
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Takes the paint's link color, so the look follows the TextView's link color setting.
        ds.setColor(ds.linkColor);
        ds.setUnderlineText(true);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
