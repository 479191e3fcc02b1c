/*
 * Posted by loadRequest before a background load, so that the listener's onLoadStart runs on the
 * handler thread.
 */
package unnamed;

class LoadStartRunnable implements Runnable{

    final AnimatedImageView view;
    LoadStartRunnable(AnimatedImageView view){
        this.view = view;
    }


    @Override
    public void run() {
        view.listener.onLoadStart();
    }
}
