/*
 * Shows one microblog entry: avatar, text, image flag, forwarded post, user name, time, source
 * label, and the forward and comment counts when they are above zero. create picks the layout from
 * AppState.browseType, and bind looks up the child views on its first call. The forwarded block is
 * only handled for browseType 0. The fields keep the looked-up views, so later binds of a reused
 * view skip the lookup.
 */
package com.aliyun.cynolia.view;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.cynolia.ui.view.PwImageView;
import com.cynolia.ui.view.PwMultipartTextView;

import unnamed.AppState;
import unnamed.ImageRequest;
import unnamed.DateFormatter;
import unnamed.Microblog;

/**
 * 
 * 新鲜事视图
 *
 */
public class WblogView extends LinearLayout {

    private PwMultipartTextView transContent;
    private TextView username;
    private TextView time;
    private TextView from;
    private TextView transmitCount;
    private TextView replyCount;
    private PwImageView myIcon;
    /**
     * Holds the label from the last bind; it is only used to build the from text.
     */
    private String source;
    private ImageView image;
    private PwMultipartTextView content;
    private View transContainer;

    public WblogView(Context context, AttributeSet attr) {
        super(context, attr);
    }


    public static WblogView create(Context context) {
        return (WblogView) LayoutInflater.from(
                context).inflate((AppState.browseType == 0) ? R.layout.wblog_item : R.layout.wblog_item_text, null);
    }

    public void findViews() {
        content = (PwMultipartTextView) findViewById(R.id.weibo_content);
        content.setLoaded(false);
        transContent = (PwMultipartTextView) findViewById(R.id.trans_content);
        transContent.setLoaded(false);
        username = (TextView) findViewById(R.id.weibo_username);
        time = (TextView) findViewById(R.id.weibo_time);
        from = (TextView) findViewById(R.id.weibo_from);
        transmitCount = (TextView) findViewById(R.id.weibo_transmit);
        replyCount = (TextView) findViewById(R.id.weibo_replys);
        image = (ImageView) findViewById(R.id.image_weibo);
        transContainer = findViewById(R.id.trans_content);
        if (AppState.browseType == 0) {
        	myIcon = (PwImageView) findViewById(R.id.myweibo_icon);
        }
    }

    public void bind(Microblog blog) {
    	
        if (content == null) {
            findViews();
        }
        // The avatar exists only in the browseType 0 layout, so the lookup result decides whether
        // it is set.
        if (myIcon != null) {     
            myIcon.setSource(new ImageRequest(blog.getIcon(), 1), "");
        }

        if (blog.getContentType() == 1) {
            image.setVisibility(VISIBLE);
        } else {
            image.setVisibility(GONE);
        }
        // Content must not be null; empty text is replaced by a fixed note, chosen by whether
        // fname is set.
        if (blog.getContent().equals("")) {

            if (blog.getFname() != null) {
                content.setText("<正文无内容>");
            } else {
                content.setText("转发新鲜事");
            }
        } else {
            content.setContent(blog.getContent());
        }
        if (AppState.browseType == 0) {
            if (blog.getType() == 1) {
                transContainer.setVisibility(VISIBLE);
                // A forwarded entry with no transmit object is shown as deleted; otherwise it
                // reads as @name : text.
                if (blog.getTransmit() == null) {
                    transContent.setText("原新鲜事已被删除");
                } else {
                    transContent.setContent("@"+ blog.getTransmit().getUsername() +" : "+ blog.getTransmit().getContent());
                }
            } else {
                transContainer.setVisibility(GONE);
            }

        }
        username.setText(blog.getUsername());
        // setMovementMethod makes links in the name clickable but also makes the view focusable,
        // so focus is turned off right after.
        username.setMovementMethod(LinkMovementMethod.getInstance());
        username.setFocusable(false);

        time.setText(DateFormatter.format(blog.getPostDate()));

        // Maps the source description: weibo and transmit get fixed labels, and any other value is
        // shown as it is; the description must not be null.
        if (blog.getSourceTypeDesc().equals("weibo")) {
            source = "新鲜事";
        } else {
            source = blog.getSourceTypeDesc();
            if (source.equals("transmit")) {
                source = "转发新鲜事";
            }
        }
        from.setText("[来自 "+ source +"]");

        // Counts of zero hide their views, so a reused row does not keep an older count.
        if (blog.getTransmitCount() > 0) {
            transmitCount.setText("转发："+ blog.getTransmitCount()+" ");
            transmitCount.setVisibility(VISIBLE);
        } else {
            transmitCount.setVisibility(GONE);
        }

        if (blog.getReplies() > 0) {

            replyCount.setText("评论："+blog.getReplies()+" ");
            replyCount.setVisibility(VISIBLE);

        } else {
            replyCount.setVisibility(GONE);

        }

    }

}
