/*
 * Confirms deletion of the large image. It builds a fresh result intent on the activity with
 * delete set to true and the activity's path, returns it with RESULT_OK, and finishes. The intent
 * is stored on the activity before the extras are added, so each getResultIntent call below
 * returns that same object.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.aliyun.cynolia.controller.ImageLargeActivity;

public class ImageDeleteConfirmListener
  implements DialogInterface.OnClickListener
{

    public ImageDeleteConfirmListener(ImageLargeActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        ImageLargeActivity.setResultIntent(activity, new Intent());
        ImageLargeActivity.getResultIntent(activity).putExtra("delete", true);
        ImageLargeActivity.getResultIntent(activity).putExtra("path", ImageLargeActivity.getPath(activity));
        activity.setResult(Activity.RESULT_OK, ImageLargeActivity.getResultIntent(activity));
        activity.finish();
    }

    final ImageLargeActivity activity;
}
