/*
 * Background task that loads the image for one request on behalf of a multipart text view and asks
 * the view to refresh once a bitmap is available. Type 3 requests are loaded as is. Others are
 * scaled to the view's maximum size. Tasks count as equal when source and tag match.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.aliyun.AliAppInfo;
import com.cynolia.ui.view.PwMultipartTextView;

public class MultipartTextTask extends BaseTask {
	final PwMultipartTextView view;
	private ImageRequest request;
	private String tag = "";

	private MultipartTextTask(PwMultipartTextView view, Context context,
			int id, int priority, HandlerProvider provider) {
		super(context, id, priority, provider);
		this.view = view;
	}

	public MultipartTextTask(PwMultipartTextView view, ImageRequest request,
			String tag) {
		// Uses the view's own id and context, priority 2, and no handler provider.
		this(view, view.getContext(), view.getId(), 2, null);
		this.request = request;
		this.tag = tag;
	}

	@Override
	public void execute() {
		Bitmap bitmap;
		try {
			// Any other type goes through the scaled loader. It is given the view's content value,
			// or an empty string when the view has no content.
			if (request.type == 3) {
				bitmap = ImageUtils.loadImage(request, tag);
			} else {
				bitmap = ImageUtils.loadScaledImage(
						request,
						PwMultipartTextView.getContent(view) == null ? ""
								: PwMultipartTextView.getContent(view).value,
						PwMultipartTextView.getMaxSize(view));
			}
			// The view is refreshed only when a bitmap comes back. Exceptions are printed only in
			// debug builds.
			if (bitmap != null) {
				PwMultipartTextView.postRefresh(view);
			}
		} catch (Exception e) {
			if (AliAppInfo.getInstance().isDebug()) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A task whose own request or tag is null equals no task, not even one with the same fields.
	 */
	@Override
	public boolean equals(Object o) {
		if (o instanceof MultipartTextTask) {
			MultipartTextTask task = (MultipartTextTask) o;
			if (this.request != null && this.tag != null
					&& this.request.isSameSource(task.request)
					&& this.tag.equals(task.tag))
				return true;
		}
		return false;
	}

}
