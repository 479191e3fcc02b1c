/*
 * Posted when a ThumbLoadTask fails; it puts the view's placeholder in place, and setting it
 * triggers a redraw.
 */
package unnamed;

class ThumbFailRunnable implements Runnable{
    final ThumbLoadTask task;
    ThumbFailRunnable(ThumbLoadTask task){
        this.task = task;
    }

    @Override
    public void run() {
        task.view.setBitmap(task.view.placeholder);
    }
}
