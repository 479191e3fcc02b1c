package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.aliyun.cynolia.controller.UserInfoActivity;

import java.io.File;

/**
 * The avatar dialog: 0 takes a photo into the shared face path (request 100, then cropped), 1
 * picks a picture from the album and crops it on the way (request 101, the bitmap comes back in
 * "data"), 2 closes the dialog.
 */
public class UpdateFaceListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	public UpdateFaceListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		try {
			switch (which) {
			case 0: {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(UserInfoActivity.getCurrentFacePath())));
				activity.startActivityForResult(intent, 100);
				break;
			}
			case 1: {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
				intent.setType("image/*");
				intent.putExtra("crop", "true");
				intent.putExtra("aspectX", 1);
				intent.putExtra("aspectY", 1);
				intent.putExtra("outputX", 80);
				intent.putExtra("outputY", 80);
				intent.putExtra("return-data", true);
				activity.startActivityForResult(intent, 101);
				break;
			}
			default:
				dialog.dismiss();
				break;
			}
		} catch (Exception e) {
			Toast.makeText(activity, "图片未找到", Toast.LENGTH_LONG).show();
		}
	}
}
