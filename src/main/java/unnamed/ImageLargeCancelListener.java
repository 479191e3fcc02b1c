/*
 * Dialog button handler whose click does nothing, leaving the closing of the dialog to the
 * dialog's own button handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.aliyun.cynolia.controller.ImageLargeActivity;

public class ImageLargeCancelListener
  implements DialogInterface.OnClickListener
{

    public ImageLargeCancelListener(ImageLargeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
    }

    final ImageLargeActivity activity;
}
