/*
 * Background task for a PwImageView: it loads view.source through ImageUtils.loadImage, using
 * view.cacheKey as the style suffix. On success it posts ImageSetRunnable with the result; on any
 * exception it posts ImageFailRunnable, so the bitmap is always set on the handler's thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.aliyun.AliAppInfo;
import com.cynolia.ui.view.PwImageView;

public class ImageLoadTask extends BaseTask {
    final PwImageView view;
    public ImageLoadTask(PwImageView pwImageView, Context context, int id, int priority, HandlerProvider handler) {
        super(context,id,priority,handler);
        this.view = pwImageView;
    }

    @Override
    public void execute() {
        try {
            Bitmap result = ImageUtils.loadImage(view.source, view.cacheKey);
            TaskScheduler.getInstance().getHandler().post(new ImageSetRunnable(this,result));
        } catch (Exception e) {
            TaskScheduler.getInstance().getHandler().post(new ImageFailRunnable(this));
            if(AliAppInfo.getInstance().isDebug()){
                e.printStackTrace();
            }
        }
    }
}
