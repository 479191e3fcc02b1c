/*
 * Posted to the UI handler when an ImageLoadTask fails; it shows the view's placeholder bitmap.
 */
package unnamed;

class ImageFailRunnable implements Runnable {

    final ImageLoadTask task;

    ImageFailRunnable(ImageLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
            this.task.view.setBitmap(this.task.view.placeholder);
    }

}
