/*
 * Runs the screen where a user writes a reply to a forum thread, either to the thread starter or
 * to a numbered floor, with up to 10 attached images and emoji faces. onCreate reads the thread
 * id, floor, pid, subject, author name and minimum length from the launching Intent, then wires
 * the buttons and the face panel. onClick checks the post: whitespace-only text is rejected, and
 * the trimmed text must reach minLength bytes in GBK. A valid post goes through submitReply to a
 * ThreadReplySendTask task. The image list is filled by the camera or album callbacks and can
 * be replaced by the list that PhotoListActivity returns under request code 3.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.FaceView;
import com.cynolia.ui.view.PwMultipartEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ThreadReplyFocusListener;
import unnamed.ThreadReplyToggleListener;
import unnamed.ThreadReplyCallback;
import unnamed.ThreadReplyClearListener;
import unnamed.FaceItemClickListener;
import unnamed.ThreadReplySendTask;
import unnamed.ReplyImageAddCallback;
import unnamed.ReplyImagePickCallback;
import unnamed.PickImageActivity;
import unnamed.ViewDisablingTask;
import unnamed.SkinManager;
import unnamed.AppConstants;

public class ThreadReplyActivity extends PickImageActivity implements View.OnClickListener
{
    private PwMultipartEditText replyEdit;
    private TextView imageCountView;
    /**
     * tid defaults to 0 and floor to -1 when the Intent lacks them; pid stays -1 unless floor is
     * positive; minLength is a byte count, not a character count.
     */
    private int tid,
    			floor,
    			pid=-1,
    			minLength=1;
    /**
     * Holds the attached image paths; onClick allows a new photo only while it has fewer than 10
     * entries.
     */
    private ArrayList imagePaths;
    private CheckBox faceCheckBox;
    /**
     * content is neither read nor written inside this class except through the static getContent
     * and setContent accessors.
     */
    private String subject,
    			   replyName,
    			   content;
    private FaceView faceView;
    private boolean isSending=false;
    /**
     * These public static accessors hand this activity's private fields and loadFaces to other
     * classes, such as the listener objects onCreate builds with this activity.
     */
    public static FaceView getFaceView(ThreadReplyActivity activity) {
    	return activity.faceView;
    }
    public static String setContent(ThreadReplyActivity activity,String content) {
    	return activity.content=content;
    }
    public static void reloadFaces(ThreadReplyActivity activity) {
    	activity.loadFaces();
    }
    public static CheckBox getFaceCheckBox(ThreadReplyActivity activity) {
    	return activity.faceCheckBox;
    }
    public static PwMultipartEditText getReplyEdit(ThreadReplyActivity activity) {
    	return activity.replyEdit;
    }
    public static String getContent(ThreadReplyActivity activity) {
    	return activity.content;
    }
    public static ArrayList getImagePaths(ThreadReplyActivity activity) {
    	return activity.imagePaths;
    }
    public static int getTid(ThreadReplyActivity activity) {
    	return activity.tid;
    }
    public static int getPid(ThreadReplyActivity activity) {
    	return activity.pid;
    }
    public static String getReplyName(ThreadReplyActivity activity)
    {
    	return activity.replyName;
    }
    /**
     * Builds the emoji map for the editor from the JSON array stored under the "face" preference
     * key; each element supplies a "face" key and a "path" value, and a later duplicate key
     * overwrites an earlier one. With no stored entry nothing happens, and malformed JSON only
     * prints a stack trace, leaving the previous map in place.
     */
    @SuppressWarnings("unchecked")
    private void loadFaces() {
    	SharedPreferences prefs = getSharedPreferences(AppConstants.PREFS_NAME,MODE_PRIVATE);
    	if (prefs.contains("face")) {
            try {
            	JSONArray faceArray=new JSONArray(prefs.getString("face", ""));
            	HashMap faces=new HashMap<String,String>();
            	for (int i=0;i<faceArray.length();i++)
            	{
            		faces.put(faceArray.getJSONObject(i).getString("face"),faceArray.getJSONObject(i).getString("path"));
            	}
            	// replyEdit must already be assigned, which is why onCreate calls this only after
            	// its findViewById lookups.
            	replyEdit.setEmojiMap(faces);
			} catch (JSONException e) {e.printStackTrace();}
    	} 
    }
    public static TextView getImageCountView(ThreadReplyActivity activity) {
    	return activity.imageCountView;
    }
    /**
     * Empty means zero characters; text made only of spaces still counts as content here.
     */
    @Override
    public boolean canExit() {
        return replyEdit.getText().length() <= 0; 
    }
    
	/**
	 * Passes the post, shoot and album buttons plus the editor to the action task, then starts it
	 * through runTask with no arguments.
	 */
	public void submitReply() {
		ViewDisablingTask task = new ThreadReplySendTask(this, this);
		task.setViews(findViewById(R.id.btn_post),
		           findViewById(R.id.btn_shoot),
		           findViewById(R.id.btn_album),
		           replyEdit);
		runTask(task);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Request code 3 is the one onClick uses when opening PhotoListActivity.
            case 3:
            	ArrayList images = new ArrayList(data.getStringArrayListExtra("images"));
            	imagePaths.clear();
            	// The returned list replaces the field outright, so images removed on that screen
            	// are dropped here too.
            	imagePaths = images;
            	findViewById(R.id.btn_shoot).setEnabled(true);
            	findViewById(R.id.btn_album).setEnabled(true);
                if (imagePaths.size() > 0) {
                	// For example, 3 returned paths give the underlined label "3张图片"; an empty
                	// list clears the label.
                	imageCountView.setText(Html.fromHtml("<u>" + imagePaths.size() + "张图片</u>"));
                }
                else {
                	imageCountView.setText("");
                }
                break;
            }
        }
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			exit(false) ;
			hideKeyboard(replyEdit);
			break;
		case R.id.btn_shoot:
			// At 10 images the toast is shown and the button is disabled until the photo list
			// screen returns.
			if (imagePaths.size()<10) takePhoto(newImagePath(),new ReplyImageAddCallback(this));
			else {Toast.makeText(this, "已超出上限", Toast.LENGTH_SHORT).show();
			findViewById(R.id.btn_shoot).setEnabled(false);}
			break;
		case R.id.btn_album:
			if (imagePaths.size()<10) pickImage(newImagePath(),new ReplyImagePickCallback(this));
			else {Toast.makeText(this, "已超出上限", Toast.LENGTH_SHORT).show();
			findViewById(R.id.btn_album).setEnabled(false);}
			break;
		case R.id.txt_img_count:
			// The label has text only while at least one image is attached, so the list screen
			// opens only then.
			if (imageCountView.length() > 0) {
                Intent intent = new Intent(this, PhotoListActivity.class);
                intent.putStringArrayListExtra("images", imagePaths);
                startActivityForResult(intent, 3);
            }
			break;
		case R.id.btn_post:
			hideKeyboard(replyEdit);
	    	// The pattern needs at least one character, so "   " is rejected here while "" passes
	    	// on and fails the byte-length check below.
	    	if (replyEdit.getText().toString().matches("^\\s+$"))
	    		Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
	    	else {
	    		try {
					// Length is measured in GBK after trim: a Chinese character counts 2 bytes and
					// an ASCII letter 1, so "好" gives 2 and is refused when minLength is 3.
					if (replyEdit.getText().toString().trim()
							.getBytes("GBK").length<minLength) {
						showAlert("回复内容不能少于"+minLength+"个字节",
								getString(R.string.dialog_title));
						// This break leaves the switch, so submitReply is skipped.
						break;
					}
		    	} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
	    		// Also reached when GBK is unsupported, because that exception is only printed.
	    		submitReply();
	    	}
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.threadreply, null));
		replyEdit = (PwMultipartEditText) findViewById(R.id.et_reply);
        imageCountView = (TextView) findViewById(R.id.txt_img_count);
        imagePaths = new ArrayList();
        findViewById(R.id.btn_shoot).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.txt_img_count).setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_post).setOnClickListener(this);
        faceView = (FaceView) findViewById(R.id.gd_face);
        faceCheckBox = (CheckBox) findViewById(R.id.cb_face);
		Intent intent = getIntent();
    	tid=intent.getIntExtra("tid", 0);
    	minLength=intent.getIntExtra("minlength", 1);
    	subject=intent.getStringExtra("subject");
    	floor=intent.getIntExtra("floor", -1);
    	String authorName=intent.getStringExtra("replyname");
    	// The else below belongs to the inner if, so when a "btnrespond" extra is present neither
    	// branch runs and the reply heading stays unset.
    	if (intent.getStringExtra("btnrespond")==null)
    	if (floor>0) {
    		// A floor reply expects "pid" as a decimal string; Integer.valueOf throws on null or
    		// non-numeric text.
    		pid=Integer.valueOf(intent.getStringExtra("pid"));
    		// For example, floor 5 and name "bob" give "回  5楼(bob)的帖子".
    		replyName="回  "+floor+"楼("+authorName+")的帖子";
    		findViewById(R.id.txt_replyname).setVisibility(View.VISIBLE);
    		((TextView)findViewById(R.id.txt_replyname)).setText(replyName);
    	}
    	else {
    		replyName="回  楼主("+authorName+")的帖子";
    		findViewById(R.id.txt_replyname).setVisibility(View.VISIBLE);
    		((TextView)findViewById(R.id.txt_replyname)).setText(replyName);}
    	((TextView)findViewById(R.id.thread_subject)).setText(subject);
        replyEdit.setOnFocusChangeListener(new ThreadReplyFocusListener(this));
        faceCheckBox.setOnCheckedChangeListener(new ThreadReplyToggleListener(this));
        faceView.listener=new ThreadReplyCallback(this);
        replyEdit.setOnClickListener(new ThreadReplyClearListener(this));
        // Faces load after the face view's callback is set and before its item-click listener.
        loadFaces();
        faceView.setOnItemClickListener(new FaceItemClickListener(this));
	}
}
