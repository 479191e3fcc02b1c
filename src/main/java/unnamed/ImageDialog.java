/*
 * Modal dialog that shows one image in a centred, padded frame. The first showImage builds the
 * frame, image view and progress bar and reshapes the dialog's outer layout. Each call then
 * shrinks the frame to a small square and starts a new request. DialogLoadCallback toggles the
 * progress bar and grows the frame to the image size within the maximums. Dismissing or hiding
 * releases the image view.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.aliyun.AliAppInfo;

public class ImageDialog extends Dialog {
	
	AnimatedImageView imageView;
	private FrameLayout container;
	ProgressBar progressBar;
	/**
	 * Set only by the one-argument constructor; with the other constructors they stay 0.
	 */
	int maxWidth, maxHeight, padding;


	/**
	 * The theme comes from a skin style looked up by name. Example at density 2: maxWidth 550,
	 * maxHeight 920, padding 40.
	 */
	public ImageDialog(Context context) {
		this(
				context,
				SkinManager
						.getInstance(context)
						.createResources(context)
						.getResourceId("PwMultipartTextViewDialog",
								"style"));

		getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

		float density = AliAppInfo.getInstance().density;
		maxWidth = (int) Math.ceil(275 * density);
		maxHeight = (int) Math.ceil(460 * density);
		padding = (int)Math.ceil(20 * density);
	}

	/**
	 * A theme of 0 falls back to the platform dialog theme.
	 */
	public ImageDialog(Context context, int theme) {

		super(
				context,
				theme == 0 ? android.R.style.Theme_Dialog
						: theme);

	}

	protected ImageDialog(Context context,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);

	}

	public void showImage(String filename) {
		AppLog.i("PwMultipartTextViewDialog setImagePath:" + filename);

		// The view tree is built once, on the first call; later calls reuse it.
		if (container == null) {

			int fp = (int)Math.ceil(7 * AliAppInfo.getInstance().density);
			imageView = new AnimatedImageView(getContext());
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			imageView.setLayoutParams(lp);
			imageView.setViewSize(maxWidth, maxHeight);
			imageView.placeholder = AliAppInfo.getInstance().getUnknownImage(
					getContext());

			FrameLayout.LayoutParams lpProgress = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
			progressBar = new ProgressBar(getContext());
			progressBar.setLayoutParams(lpProgress);

			container = new FrameLayout(getContext());
			container.setPadding(fp, fp, fp, fp);
			container.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

			// The container must be attached here before the parent walk below, since the walk
			// climbs through getParent until it reaches the decor view.
			setContentView(container);

			container.addView(imageView);
			container.addView(progressBar);
			
			// Android默认对话框相框资源，按名称查找
			container
					.setBackgroundResource(Resources
							.getSystem()
							.getIdentifier(
									"panel_picture_frame" + "_bg_normal",
									"drawable", "android"));

			// Finds the decor view's direct child that holds the container.
			ViewParent parent = container;

			while (parent.getParent() != this.getWindow().getDecorView()) {
				parent = parent.getParent();
			}

			// When that child is a LinearLayout, it is sized to the 275 by 460 dp maximums and
			// dismisses the dialog on click. Its first child, cast to a TextView, is collapsed to
			// zero height.
			if (parent instanceof LinearLayout) {
				LinearLayout ll = (LinearLayout) parent;
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ll
						.getLayoutParams();
				layoutParams.width = (int) Math.ceil(275 * AliAppInfo
						.getInstance().density);
				layoutParams.height = (int) Math.ceil(460 * AliAppInfo
						.getInstance().density);
				layoutParams.gravity = Gravity.CENTER;

				ll.setOnClickListener(new DismissClickListener(this));
				TextView title = (TextView) ll.getChildAt(0);
				title.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, 0));
			}
		}

		// Each call resets the container to a 48 dp square, which holds the progress bar until
		// onImageSize resizes it to the image.
		final FrameLayout.LayoutParams containerParams = (FrameLayout.LayoutParams) container
				.getLayoutParams();
		containerParams.width = containerParams.height = (int) Math.ceil(48 * AliAppInfo
				.getInstance().density);
		containerParams.gravity = Gravity.CENTER;

		// Clears the previous request before the new one is set.
		imageView.setRequest(null, "");
		progressBar.setVisibility(View.GONE);

		ImageRequest ar = new ImageRequest(filename, 3);
		imageView.setRequest(ar, "_Dialog");
		// The callback is created only once, so the params object captured on the first call stays
		// in use.
		if (imageView.listener == null) {
			imageView.listener = new DialogLoadCallback(this, containerParams);
		}
	}



	@Override
	public void dismiss() {
		imageView.release();
		super.dismiss();
	}

	@Override
	public void hide() {
		imageView.release();
		super.hide();
	}

	/**
	 * Back dismisses the dialog, and the event is still passed on to the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)
			dismiss();
		return super.onKeyDown(keyCode, event);
	}
}
