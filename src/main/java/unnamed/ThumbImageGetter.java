/*
 * Image getter for thumbnails: the constructor's width goes to the base ImageGetter, and bitmaps
 * load through PwMultipartTextView.loadBitmap with the shared _PwImageGetter suffix.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cynolia.ui.view.PwMultipartTextView;

public class ThumbImageGetter extends ImageGetter {
    final PwMultipartTextView view;
    public ThumbImageGetter(PwMultipartTextView view,int extraWidth) {
        super(extraWidth);
        this.view = view;
    }

    @Override
    public Bitmap loadBitmap(ImageRequest request) {
        return PwMultipartTextView.loadBitmap(view, request, "_PwImageGetter");
    }

}
