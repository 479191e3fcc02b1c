/*
 * Sizes an image dialog to the image being loaded and shows or hides its progress bar while a load
 * runs. onImageSize pads the image size, caps the container at the dialog's maximums, and gives
 * the image view the exact unpadded size, centred.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

class DialogLoadCallback implements ImageViewCallback {

	final ImageDialog dialog;
	/**
	 * The container's layout params; onImageSize changes this object in place.
	 */
	final FrameLayout.LayoutParams params;

	DialogLoadCallback(ImageDialog dialog, FrameLayout.LayoutParams params) {
		this.dialog = dialog;
		this.params = params;
	}

	@Override
	public void onLoadStart() {
		dialog.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onImageSize(int w, int h) {
		// Padding is added to both sides of the size before capping, so the container leaves room
		// around the image.
		int width = w + dialog.padding;
		int height = h + dialog.padding;

		// Example: with padding 60 and maxWidth 825, an image 800 wide gives 860, capped to 825,
		// while the image view below still gets 800.
		params.width = width > dialog.maxWidth ? dialog.maxWidth : width;
		params.height = height > dialog.maxHeight ? dialog.maxHeight : height;
		params.gravity = Gravity.CENTER;

		FrameLayout.LayoutParams imageParams = (FrameLayout.LayoutParams) dialog.imageView
				.getLayoutParams();
		imageParams.width = w;
		imageParams.height = h;
		imageParams.gravity = Gravity.CENTER;

		dialog.imageView.setLayoutParams(imageParams);
	}

	@Override
	public void onLoadFinish() {
		dialog.progressBar.setVisibility(View.GONE);
	}

}
