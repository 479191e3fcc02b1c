/*
 * Shows one post of a thread, either the opening post through bindThread or a reply through
 * bindReply. create inflates one of two layouts depending on AppState.browseType, and the first
 * bind call looks up the child views. Only the browseType 0 layout has an avatar, so browseType
 * must not change between create and binding. Reply rows get a floor label and an optional subject
 * line, which findViews hides until a reply has one.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.AliAppInfo;
import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwImageView;
import com.cynolia.ui.view.PwMultipartTextView;

import unnamed.AppState;
import unnamed.ImageRequest;
import unnamed.DateFormatter;
import unnamed.Post;
import unnamed.ThreadSummary;

/**
 * 
 * 帖子主题内容视图
 *
 */
public class ThreadInfoView extends LinearLayout implements View.OnClickListener {

	private TextView author;
	private TextView floor;
	private TextView time;
	private PwMultipartTextView content;
	/**
	 * Square size in pixels for images in the content, 100dp rounded up; a density of 1.5 gives
	 * 150.
	 */
	private int imageSize=(int) Math.ceil(AliAppInfo.getInstance().density*100);
	private PwImageView icon;

	public ThreadInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public static ThreadInfoView create(Context context) {
		return (ThreadInfoView) LayoutInflater.from(context).inflate(
				(AppState.browseType==0)? R.layout.threadinfo_item:R.layout.threadinfo_item_text, null);
	}

	public void findViews() {
		author = (TextView) findViewById(R.id.txt_author);
		
		content = (PwMultipartTextView) findViewById(R.id.txt_content);
		content.setLoaded(true);
		content.setSize(imageSize, imageSize);
		
		time = (TextView) findViewById(R.id.txt_time);
		floor = (TextView) findViewById(R.id.txt_floor);
		findViewById(R.id.txt_replyname).setVisibility(GONE);
		if(AppState.browseType==0){
			icon=(PwImageView) findViewById(R.id.icon);
		}
	}
	
	public void bindReply(Post post, int floorIndex) {
		if (content == null) {
			findViews();
		}
		author.setText(post.getAuthor());
		String floorText;
		// Floors 1 to 3 get fixed names; any other floor reads as the number plus 楼, so floor 7
		// shows 7楼.
		switch (floorIndex) {
		case 1:
			floorText = "沙发";
			break;
		case 2:
			floorText = "板凳";
			break;
		case 3:
			floorText = "地板";
			break;
		default:
			floorText = floorIndex + "楼";
		}
		post.setFloor(floorIndex);
		
		if(AppState.browseType==0){
			icon.setSource(new ImageRequest(post.getIcon(), 1), "");
			floor.setText(floorText);
		}else
		{
			floor.setText("("+floorText+")");
		}				
		time.setText(post.getPostDate());

		if (post.getSubject() != null&& !post.getSubject().equals("")) {
			findViewById(R.id.txt_replyname).setVisibility(VISIBLE);
			((TextView) findViewById(R.id.txt_replyname)).setText(post.getSubject());
		}else{
			findViewById(R.id.txt_replyname).setVisibility(GONE);
		}
		
		content.setContent(post.getContent());
	}

	public void bindThread(ThreadSummary detail) {
		if (content == null) {
			findViews();
		}
		if(AppState.browseType==0){
			icon.setSource(new ImageRequest(detail.getIcon(), 1), "");
			floor.setText("楼主");
		}else
		{
			floor.setText("(楼主)");
		}
		
		author.setText(detail.getAuthor());
		// A post date of 0 means unknown and is shown as a fixed text instead of a formatted date.
		time.setText((detail.getPostDate()==0)?"未知时间":DateFormatter.format(detail.getPostDate()));
		// Null content leaves whatever an earlier bind put in the view.
		if(detail.getContent()!=null){			
			content.setContent(detail.getContent());
		}
		
	}

	@Override
	public void onClick(View v) {
	}

}
