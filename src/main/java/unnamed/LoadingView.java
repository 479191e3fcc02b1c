/*
 * Builds a loading overlay: a centred, rounded horizontal box holding a small progress spinner and
 * a white message line. The constructor builds the view tree first and then adds itself to the
 * given activity with addContentView, so it sits on top of the activity's existing content and
 * fills it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingView extends FrameLayout {
	private TextView messageView;
	public LoadingView(Activity context) {
		super(context);
		initView(context);
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		lp.gravity=Gravity.CENTER;
		// This is done in the constructor, so creating a LoadingView is enough to put it on
		// screen.
		context.addContentView(this, lp);
		
	}

	/**
	 * Public, but calling it again would add a second box and point messageView at the new text.
	 */
	public void initView(Context context) {
		LinearLayout layout = new LinearLayout(context);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		layout.setLayoutParams(lp);
		layout.setPadding(DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 20),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 20));
		layout.setGravity(Gravity.CENTER);
		layout.setOrientation(LinearLayout.HORIZONTAL);

	 
		// RoundRectShape takes eight radii, an x and y pair for each corner, so all four corners
		// get 10dp.
		float[] outerR = new float[] { DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10),
				DensityUtil.dpToPx(context, 10) };
 
		// 创建ShapeDrawable
		RoundRectShape rr = new RoundRectShape(outerR, new RectF(),
				new float[] { 0, 0, 0, 0, 0, 0, 0, 0 });
		ShapeDrawable drawable = new ShapeDrawable(rr);
 
		// 设置Background
		layout.setBackgroundDrawable(drawable);
		

		ProgressBar pb = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		pb.setProgressDrawable(new ColorDrawable(Color.WHITE));

		LinearLayout.LayoutParams pblp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		pblp.setMargins(0, 0, DensityUtil.dpToPx(context, 15), 0);
		pblp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		layout.addView(pb);
		

		// setMessage writes to this view, so initView must run before setMessage is called.
		messageView = new TextView(context);
		messageView.setTextColor(Color.WHITE);
		// Default text only. BaseActivity sets the message every time it shows the overlay.
		messageView.setText("正在加载...");
		LinearLayout.LayoutParams tblp = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layout.addView(messageView);
		this.addView(layout);
	}
	
	public void setMessage(String message)
	{
		messageView.setText(message);
	}
}
