/*
 * Opens ImageLargeActivity for the tapped photo, passing its file path as extra "path" and
 * starting it for a result with request code 4. The position reaches the adapter unchanged, with
 * no header offset.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aliyun.cynolia.controller.ImageLargeActivity;
import com.aliyun.cynolia.controller.PhotoListActivity;

public class PhotoListItemClickListener implements AdapterView.OnItemClickListener {

    final PhotoListActivity activity;

    public PhotoListItemClickListener(PhotoListActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ImageLargeActivity.class);
        intent.putExtra("path", PhotoListActivity.getPhotoAdapter(activity).getItem(position));
        activity.startActivityForResult(intent, 4);
    }
}
