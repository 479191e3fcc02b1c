/*
 * Background loader for AnimatedImageView. It reads the view's imageRequest when it runs and loads
 * it with no style suffix. It then posts ThumbSetRunnable or, on any exception, ThumbFailRunnable
 * to the scheduler handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.aliyun.AliAppInfo;

class ThumbLoadTask extends BaseTask {
    final AnimatedImageView view;
    ThumbLoadTask(AnimatedImageView view, Context context, int id, int priority, HandlerProvider handler) {
        super(context,id,priority,handler);
        this.view = view;
    }

    @Override
    public void execute() {

        if(view.listener != null){
            // This onLoadStart call runs on the task's thread, not posted; loadRequest may already
            // have posted one, so a listener can receive it twice.
            view.listener.onLoadStart();
        }
        try {
            Bitmap result = ImageUtils.loadImage(view.imageRequest,"");
            TaskScheduler.getInstance().getHandler().post(new ThumbSetRunnable(this,result));
        } catch (Exception e) {
            TaskScheduler.getInstance().getHandler().post(new ThumbFailRunnable(this));
            if(AliAppInfo.getInstance().isDebug()){
                e.printStackTrace();
            }
        }
    }
}
