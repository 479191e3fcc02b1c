/*
 * Fills a thread list row from a ThreadSummary: a title rendered from HTML, a subtitle of reply
 * count, poster and time, and a read mark that is checked when the thread id is in
 * AppState.cachedItems. Child views are looked up on the first bind. bindSummary and bindDetail
 * differ in how the subtitle is built, and only bindSummary shows the upload image flag.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.AppState;
import unnamed.DateFormatter;
import unnamed.ThreadSummary;

/**
 * 
 * 帖子列表或搜索列表条目视图
 *
 */
public class ThreadItemView extends RelativeLayout {
	private LoadingCheckBox readCheckBox;
	private TextView title;
	private TextView subtitle;
	private ImageView image;
	private boolean enabled = true;

	public ThreadItemView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public void setItemEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public static ThreadItemView create(Context context) {
		return (ThreadItemView) LayoutInflater.from(context).inflate(R.layout.thread_list_item, null);
	}

	private void findViews() {
		title = (TextView) findViewById(R.id.tv_thread_subject);
		subtitle = (TextView) findViewById(R.id.thread_title_under);
		image = (ImageView) findViewById(R.id.image_thread);
		readCheckBox = (LoadingCheckBox) findViewById(R.id.chk_read);

	}

	public void bindSummary(ThreadSummary ts) {
		if (title == null) {
			findViews();
		}

		title.setText(Html.fromHtml(ts.getSubject()));
		image.setVisibility((ts.getIfUpload() == 1) ? VISIBLE : GONE);
		// A non-zero collect time replaces the usual date and drops the forum prefix.
		if (ts.getCollectTime() != 0) {
			subtitle.setText("回复(" + ts.getReplies() + ")  " + ts.getLastPoster() + " ● "
					+ DateFormatter.format(ts.getCollectTime()));
		} else {

			// Example: forum A, 3 replies, poster b, and last post and post date both 0 give "A ●
			// 回复(3)  b ● " with nothing after the last separator.
			StringBuffer sb = new StringBuffer("");
			
			if (ts.getForumName() != null) {
				sb.append(ts.getForumName());
				sb.append(" ● ");
				sb.append("回复(");
				sb.append(ts.getReplies()).append(")  ");
			} else {
				sb.append("回复(");
				sb.append(ts.getReplies()).append(")  ");
			}
			if (ts.getLastPoster() != null) {
				sb.append(ts.getLastPoster());
			} else {
				if (ts.getAuthor() != null) {
					sb.append(ts.getAuthor());
				}
			}
			sb.append(" ● ");
			// The last reply time wins over the posting time; a zero means that value is absent.
			if (ts.getLastPost() != 0) {
				sb.append(DateFormatter.format(ts.getLastPost()));
			} else if (ts.getPostDate() != 0) {
				sb.append(DateFormatter.format(ts.getPostDate()));
			}

			subtitle.setText(sb);
		}

		// applyChecked is used so that rebinding a row never calls the checkbox listener.
		readCheckBox.applyChecked(AppState.cachedItems.contains(Integer.valueOf(ts.getTid())));

	}

	public void bindDetail(ThreadSummary detail) {

		if (title == null) {
			findViews();
		}

		title.setText(Html.fromHtml(detail.getSubject()));

		// Unlike bindSummary, this uses the author, not the last poster, next to the collect time.
		if (detail.getCollectTime() != 0) {
			subtitle.setText("回复(" + detail.getReplies() + ")  " + detail.getAuthor() + " ● "
					+ DateFormatter.format(detail.getCollectTime()));
		} else {
			StringBuffer sb = new StringBuffer("回复(");
			sb.append(detail.getReplies()).append(")  ");

			// Here the forum name, if any, takes the place of the author rather than coming first.
			if (detail.getForumName() != null) {				
				sb.append(detail.getForumName());
			} else if (detail.getAuthor() != null) {
				sb.append(detail.getAuthor());
			}
			sb.append(" ● ");
			if (detail.getLastPost() != 0) {
				sb.append(DateFormatter.format(detail.getLastPost()));
			} else if (detail.getPostDate() != 0) {
				sb.append(DateFormatter.format(detail.getPostDate()));
			}
			subtitle.setText(sb);
		}
		readCheckBox.applyChecked(AppState.cachedItems.contains(Integer.valueOf(detail.getTid())));
	}

}
