/*
 * Editor for writing a comment or replying to one. onCreate wires up the text field, face picker,
 * byte counter and reply button, then sets the title and button text from the intent's "flag"
 * extra. Tapping the reply button checks the byte length of the trimmed text. If it is between 1
 * and 255, the button and editor go to a CommentSendTask that runs through runTask. The static
 * accessors let the separate listener classes (byte watcher, face toggle, face grid callbacks)
 * read and update the counter, the length and the views. Face definitions saved in shared
 * preferences become the editor's emoji map.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Selection;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.FaceView;
import com.cynolia.ui.view.PwMultipartEditText;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ViewDisablingTask;
import unnamed.AppConstants;
import unnamed.AppState;
import unnamed.ByteCountWatcher;
import unnamed.ClearCheckListener;
import unnamed.CommentCallbackListener;
import unnamed.CommentCheckListener;
import unnamed.FaceClickListener;
import unnamed.CommentSendTask;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class CommentReplyActivity extends StatsActivity implements View.OnClickListener {

    private PwMultipartEditText contentEdit;
    private Button replyButton;
    private TextView charCounter;
    private TextView titleView;
    private CheckBox faceToggle;
    
	private int messageId;
	private String flag;
	private int userId;
	private String username;
	/**
	 * Used only to seed the counter display here; the submit check compares against the literal
	 * 255.
	 */
	private int maxLength = 255;
	/**
	 * Changed only through setLength by the helper classes; nothing in this class reads it
	 * directly.
	 */
	private int length = 0;
    private FaceView faceView;

    public static int setLength(CommentReplyActivity activity, int value) {
		activity.length = value;
		return value;
	}

    public static FaceView getFaceView(CommentReplyActivity activity) {
		return activity.faceView;
	}
    
	private void submitReply() {
		// The task receives the button and the editor so it can work with both while the request
		// runs.
		ViewDisablingTask task = new CommentSendTask(this, this);
		task.setViews(replyButton, contentEdit);
        runTask(task);
	}

	private void loadFaces() {
		final SharedPreferences settings = getSharedPreferences(AppConstants.PREFS_NAME, MODE_PRIVATE);  
        // Without the stored key nothing happens, and the editor keeps whatever emoji map it
        // already had.
        if(settings.contains("wblogface")) {
        	try {
        		JSONArray array = new JSONArray(settings.getString("wblogface", ""));
        		HashMap<String, String> faces = new HashMap<String, String>();
	        	for(int i = 0; i < array.length(); i++) {
	        		// Each array entry maps a face code to an image path; if a code repeats, the
	        		// later path wins.
	        		faces.put(array.getJSONObject(i).getString("face"), array.getJSONObject(i).getString("path"));
	        	}
	        	contentEdit.setEmojiMap(faces);
        	} catch (JSONException e) {
				// A malformed array is only logged; setEmojiMap is never reached, so no partial
				// map is applied.
				e.printStackTrace();
			}
        }
	}
	
	public static void initFaces(CommentReplyActivity activity) {
		activity.loadFaces();
	}

	public static PwMultipartEditText getContentEdit(CommentReplyActivity activity) {
		return activity.contentEdit;
	}

	public static int getMaxLength(CommentReplyActivity activity) {
		return activity.maxLength;
	}

	public static int getLength(CommentReplyActivity activity) {
		return activity.length;
	}

	public static TextView getCharCounter(CommentReplyActivity activity) {
		return activity.charCounter;
	}

	public static CheckBox getFaceToggle(CommentReplyActivity activity) {
		return activity.faceToggle;
	}

	public static int getUserId(CommentReplyActivity activity) {
		return activity.userId;
	}

	public static int getMessageId(CommentReplyActivity activity) {
		return activity.messageId;
	}

	public static String getFlag(CommentReplyActivity activity) {
		return activity.flag;
	}


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolLeftBtn:
            hideKeyboard(v);
        	finish();
            break;
        case R.id.com_replyBtn:
		    hideKeyboard(replyButton);
			try {
				// The length is counted in GBK bytes, where a Chinese character takes two bytes
				// and an ASCII character one: 100 Chinese characters plus 60 letters give 260
				// bytes and are rejected.
				int length = contentEdit.getText().toString().trim().getBytes("GBK").length;
				if (length <= 0) {
					Toast.makeText(this, "评论内容不能为空", Toast.LENGTH_LONG).show();
					// The break leaves the switch, so submitReply is skipped for empty or
					// oversized text.
					break;
				} else if (length > 255) {
					Toast.makeText(this, "评论内容不能超过255个字符", Toast.LENGTH_LONG).show();
					break;
				}
			} catch (UnsupportedEncodingException e) {
				// If GBK is unavailable, the length check is skipped and the reply is still
				// submitted below.
				e.printStackTrace();
			}
			submitReply();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
	    setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.comment_reply, null));
	    titleView = (TextView) findViewById(R.id.comment_title);
        contentEdit = (PwMultipartEditText) findViewById(R.id.com_reply_contentTV);
        replyButton = (Button)findViewById(R.id.com_replyBtn);
        charCounter = (TextView)findViewById(R.id.char_statistic);
        findViewById(R.id.toolLeftBtn).setOnClickListener(this);
        faceToggle = (CheckBox) findViewById(R.id.cb_face);
        faceToggle.setOnCheckedChangeListener(new CommentCheckListener(this));
    	faceView = (FaceView) findViewById(R.id.gd_face);
    	faceView.wblogMode = true;
        faceView.listener = new CommentCallbackListener(this);
        loadFaces();
        faceView.setOnItemClickListener(new FaceClickListener(this));
        
        // The counter starts at the full allowance of 255.
        charCounter.setText(maxLength  + "");
        replyButton.setOnClickListener(this);
        replyButton.setTag(2);
        contentEdit.addTextChangedListener(new ByteCountWatcher(this));
        contentEdit.setOnClickListener(new ClearCheckListener(this));
	    
	    Intent intent = getIntent();
	    messageId = intent.getIntExtra("mid", 0);
	    // The current user's id comes from the global login state, not from the intent.
	    userId = AppState.user.getUid();
	    flag = intent.getStringExtra("flag");
	    // Only "reply" prefills the text; "weiboInfo" and "write" set the same title and button
	    // text, and any other flag leaves the layout's own text.
	    if(flag.equals("reply")) {
	    	titleView.setText("回复评论");
	    	replyButton.setText("回复");
	    	username = intent.getStringExtra("username");
	    	// Prefills a mention of the user being answered and moves the cursor to the end, so
	    	// typing continues after the colon.
	    	contentEdit.setText("回复@" + username + " :");
	    	Selection.setSelection(contentEdit.getText(), contentEdit.length());
	    } else if(flag.equals("weiboInfo")) {
	    	titleView.setText("评论");
	    	replyButton.setText("发表");
	    } else if(flag.equals("write")) {
	    	titleView.setText("评论");
	    	replyButton.setText("发表");
	    }
	}
}
