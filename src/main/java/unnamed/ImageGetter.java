/*
 * Loads a Bitmap for an ImageRequest; maxWidth is passed to the spans of full-width images.
 */
package unnamed;

import android.graphics.Bitmap;

public abstract class ImageGetter {
    public int maxWidth = 0;

    public ImageGetter(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public abstract Bitmap loadBitmap(ImageRequest request);
}
