/*
 * Posted by ImageLoadTask on success; it hands the loaded bitmap, which may be null, to the
 * PwImageView on the handler's thread.
 */
package unnamed;

import android.graphics.Bitmap;

class ImageSetRunnable implements Runnable {
    final ImageLoadTask task;
    final Bitmap bitmap;

    ImageSetRunnable(ImageLoadTask task, Bitmap result) {
        this.task = task;
        this.bitmap = result;
    }

    @Override
    public void run() {
            this.task.view.setBitmap(this.bitmap);
    }

}
