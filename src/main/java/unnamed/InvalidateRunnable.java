/*
 * Posted by invalidateOnUiThread so that the view's invalidate runs on the scheduler handler's
 * thread.
 */
package unnamed;

class InvalidateRunnable implements Runnable{
    final AnimatedImageView view;
    InvalidateRunnable(AnimatedImageView view){
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
