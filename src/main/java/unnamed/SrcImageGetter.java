/*
 * Image getter that loads bitmaps through PwMultipartTextView.loadBitmap under the _PwImageGetter
 * suffix. ThumbImageGetter and the click placeholder use the same suffix, so they all share cache
 * entries by key.
 */
package unnamed;

import android.graphics.Bitmap;

import com.cynolia.ui.view.PwMultipartTextView;

public class SrcImageGetter extends ImageGetter {
    final PwMultipartTextView view;
    public SrcImageGetter(PwMultipartTextView view,int maxWidth) {
        super(maxWidth);
        this.view = view;
    }


    @Override
    public Bitmap loadBitmap(ImageRequest request) {
        return PwMultipartTextView.loadBitmap(view,request,"_PwImageGetter");
    }
}
