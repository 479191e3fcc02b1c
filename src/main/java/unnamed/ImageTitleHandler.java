package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.controller.ImageBrowsActivity;

/**
 * Sets the image browser title to arg1 over the first entry of getPageCount. For example, arg1 3
 * and a count of 10 give "(3/10)" after the label.
 */
public class ImageTitleHandler extends Handler
{

    public ImageTitleHandler(ImageBrowsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        ((TextView)activity.findViewById(R.id.tv_image_title)).setText("\u56FE\u7247\u6D4F\u89C8(" + msg.arg1 + "/" + ImageBrowsActivity.getPageCount(activity)[0] + ")");
    }

    final ImageBrowsActivity activity;
}
