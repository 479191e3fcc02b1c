package unnamed;

import android.content.Context;

import com.aliyun.AliAppInfo;
import com.cynolia.ui.view.PwMultipartTextView;

public class MultipartTextTask extends BaseTask {
	final PwMultipartTextView view;
	private ImageRequest request;
	private String tag = "";

	private MultipartTextTask(PwMultipartTextView view, Context context,
			int tid, int priority, HandlerProvider provider) {
		super(context, tid, priority, provider);
		this.view = view;
	}

	public MultipartTextTask(PwMultipartTextView view, ImageRequest request,
			String tag) {
		this(view, view.getContext(), view.getId(), 2, null);
		this.request = request;
		this.tag = tag;
	}

	@Override
	public void execute() {
		Object d;
		try {
			if (request.type == 3) {
				d = ImageUtils.loadImage(request, tag);
			} else {
				d = ImageUtils.loadScaledImage(
						request,
						PwMultipartTextView.getContent(view) == null ? ""
								: PwMultipartTextView.getContent(view).value,
						PwMultipartTextView.getMaxSize(view));
			}
			if (d != null) {
				PwMultipartTextView.postRefresh(view);
			}
		} catch (Exception e) {
			if (AliAppInfo.getInstance().isDebug()) {
				e.printStackTrace();
			}
		}
	}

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
