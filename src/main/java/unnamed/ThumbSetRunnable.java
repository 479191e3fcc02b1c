/*
 * Posted when a ThumbLoadTask succeeds; on the handler thread it sets the bitmap, which may be
 * null, and then tells the listener that loading finished.
 */
package unnamed;

import android.graphics.Bitmap;

class ThumbSetRunnable implements Runnable{
    final ThumbLoadTask task;
    final Bitmap bitmap;
    ThumbSetRunnable(ThumbLoadTask task,Bitmap bitmap){
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        task.view.setBitmap(bitmap);
        if(task.view.listener != null){
            task.view.listener.onLoadFinish();
        }
    }

}
