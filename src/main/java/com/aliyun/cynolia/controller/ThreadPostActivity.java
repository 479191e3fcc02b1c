/*
 * Composes a new thread for one board: a subject, content with emoji, an optional topic type and
 * up to ten images. The board id and minimum content length come from the launching intent.
 * onCreate also fills the parent topic spinner from the AppState.topicTypes entries whose upid is
 * 0 and loads the emoji map from shared preferences. The post button checks the input, then starts
 * PostThreadTask and passes it the post, shoot and album buttons through setViews. Listener
 * classes and the task read and write the activity's state through the static helpers.
 */
package com.aliyun.cynolia.controller;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.FaceView;
import com.cynolia.ui.view.PwMultipartEditText;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.TopicTypeSpinnerListener;
import unnamed.ThreadPostImageListener;
import unnamed.ThreadPostPhotoListener;
import unnamed.ThreadPostFocusListener;
import unnamed.ThreadPostFaceToggleListener;
import unnamed.ThreadPostCallback;
import unnamed.ThreadPostFaceCloseListener;
import unnamed.ThreadPostFaceClickListener;
import unnamed.ThreadPostEditorActionListener;
import unnamed.PostThreadTask;
import unnamed.ByteLengthInputFilter;
import unnamed.PickImageActivity;
import unnamed.TopicTypeInfo;
import unnamed.ViewDisablingTask;
import unnamed.SkinManager;
import unnamed.AppConstants;
import unnamed.AppState;

/**
 * 
 * 发表主题
 * 
 */
public class ThreadPostActivity extends PickImageActivity implements
        OnClickListener {

    /**
     * Holds image path strings; the shoot and album handlers keep it below ten entries, and the
     * photo list screen's result replaces it.
     */
    private ArrayList imagePaths;
    private TextView imageCountView;
    private int fid;
    private PwMultipartEditText contentEdit;
    private FaceView faceView;
    private CheckBox faceCheckBox;
    private boolean faceOpen = false;
    /**
     * Applied only to the subject field.
     */
    private InputFilter inputFilter = new ByteLengthInputFilter(this);

    /**
     * Exposed through getEncoding; the minimum-length check in onClick names "GBK" directly, so
     * the two must change together.
     */
    private String contentEncoding = "GBK";

    private EditText subjectEdit;
    private String selectedTopic;
    /**
     * Counted in GBK bytes of the trimmed content; the default of 0 means no minimum.
     */
    private int contentMin;
    private String forumName;
    /**
     * Type ids of the top-level topic types, in the same order as the spinner names after the
     * prompt, so entry i pairs with spinner position i+1. It stays null when there are no topic
     * types.
     */
    private ArrayList forumIds;
    private ArrayList childForumIds;
    private ArrayList childNames;
    private Spinner parentSpinner;
    private Spinner childSpinner;

    /**
     * True only when both the subject and the content are empty.
     */
    @Override
    public boolean canExit() {

        return (subjectEdit.getText().length() <= 0)
                && (contentEdit.getText().length() <= 0);
    }

    public void showPostActions() {

        ViewDisablingTask task = new PostThreadTask(this, this);
        // The three buttons are handed to the task before it runs.
        task.setViews(findViewById(R.id.btn_post),
                findViewById(R.id.btn_shoot), findViewById(R.id.btn_album));

        executeTask(task);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first so it receives every result, including those of the camera and
        // album picks it started.
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
        case Activity.RESULT_OK:
            switch (requestCode) {
            case 3:
                // The returned list is copied before the old one is cleared, since it may be the
                // very list that was sent; if the intent has no "images" extra, the copy throws.
                ArrayList images = new ArrayList(data.getStringArrayListExtra("images"));
                imagePaths.clear();
                imagePaths = images;
                // The list may now hold fewer than ten images, so both buttons are re-enabled.
                findViewById(R.id.btn_shoot).setEnabled(true);
                findViewById(R.id.btn_album).setEnabled(true);
                // For example, three images show an underlined "3张图片". An empty list clears the
                // text, and onClick then ignores taps on the count view.
                if (imagePaths.size() > 0) {
                    imageCountView.setText(Html.fromHtml("<u>"
                            + imagePaths.size() + "张图片" + "</u>"));

                } else {
                    imageCountView.setText("");
                }
                break;

            default:
                break;
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_post:
            hideSoftInput(contentEdit);
            // An empty subject shows an alert; an all-whitespace subject or content shows a toast.
            // Empty content matches neither pattern and can only be stopped by the byte minimum.
            if (0 == subjectEdit.getText().length()) {
                showAlertById(
                        R.string.post_subject_len_limit,
                        getString(R.string.dialog_title));
            } else {
                if (subjectEdit.getText().toString().matches("^\\s+$")
                        || contentEdit.getText().toString().matches("^\\s+$")) {
                    Toast.makeText(this, "标题或内容不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // For example, content " 你好 " trims to two characters, which are 4 GBK
                        // bytes, so a minimum of 5 shows the message and the break skips posting.
                        // If GBK were unsupported, the check is skipped and posting goes ahead.
                        if (contentEdit.getText().toString().trim()
                                .getBytes("GBK").length < contentMin) {
                            showMessage("帖子内容不能少于" + contentMin
                                    + "个字节", getString(R.string.dialog_title));
                            break;
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    showPostActions();
                }
            }
            break;
        case R.id.btn_shoot:
            // Allows at most 10 images. At the limit the button is disabled until the photo list
            // screen returns.
            if (imagePaths.size() < 10) {
                takePhoto(newImagePath(),
                        new ThreadPostPhotoListener(this));
            } else {
                Toast.makeText(this, "已超出上限", Toast.LENGTH_SHORT).show();
                findViewById(R.id.btn_shoot).setEnabled(false);
            }
            break;
        case R.id.btn_album:
            // The same ten-image cap as the shoot button.
            if (imagePaths.size() < 10) {
                pickImage(newImagePath(),
                        new ThreadPostImageListener(this));
            } else {
                Toast.makeText(this, "已超出上限", Toast.LENGTH_SHORT).show();
                findViewById(R.id.btn_album).setEnabled(false);
            }
            break;
        case R.id.txt_img_count:
            // The count view is clickable only while it shows text, that is, while at least one
            // image is attached.
            if (0 < ((TextView) view).length()) {
                Intent intent = new Intent(this, PhotoListActivity.class);
                intent.putStringArrayListExtra("images", imagePaths);
                startActivityForResult(intent, 3);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SkinManager.getInstance(this).createResources(this)
                .inflate(R.layout.threadpost, null));
        imagePaths = new ArrayList();
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_post).setOnClickListener(this);

        subjectEdit = (EditText) findViewById(R.id.et_post_subject);
        contentEdit = (PwMultipartEditText) findViewById(R.id.et_post_content);
        imageCountView = (TextView) findViewById(R.id.txt_img_count);

        findViewById(R.id.btn_shoot).setOnClickListener(this);
        findViewById(R.id.btn_album).setOnClickListener(this);
        findViewById(R.id.cb_face).setOnClickListener(this);
        imageCountView.setOnClickListener(this);
        // Only the subject is limited by the byte filter.
        subjectEdit.setFilters(new InputFilter[] { inputFilter });
        faceView = (FaceView) findViewById(R.id.gd_face);
        faceCheckBox = (CheckBox) findViewById(R.id.cb_face);

        Intent intent = getIntent();
        fid = intent.getIntExtra("fid", 0);
        contentMin = intent.getIntExtra("contentmin", 0);
        parentSpinner = (Spinner) findViewById(R.id.spi_type_parent);
        childSpinner = (Spinner) findViewById(R.id.spi_type_child);

        // The spinner is shown only when topic types exist.
        if (null != AppState.topicTypes && AppState.topicTypes.size() > 0) {
            final ArrayList parentNames = new ArrayList();
            forumIds = new ArrayList();
            // Position 0 is the prompt, not a topic.
            parentNames.add(getResources().getString(R.string.select_topic));
            for (int i = 0; i < AppState.topicTypes.size(); i++) {
                // Only types with upid 0 are listed here.
                if (0 == ((TopicTypeInfo) (AppState.topicTypes.get(i))).getUpid()) {
                    parentNames.add(((TopicTypeInfo) (AppState.topicTypes.get(i)))
                            .getName());
                    forumIds
                            .add((((TopicTypeInfo) (AppState.topicTypes.get(i)))
                                    .getTypeId()));
                }
            }
            final ArrayAdapter arrayAdapter = new ArrayAdapter(this,
                    android.R.layout.simple_spinner_item, parentNames);
            arrayAdapter.setDropDownViewResource(
                    android.R.layout.simple_spinner_dropdown_item);
            parentSpinner.setAdapter(arrayAdapter);
            parentSpinner.setVisibility(View.VISIBLE);
            parentSpinner.setOnItemSelectedListener(
                    new TopicTypeSpinnerListener(this));
        }

        // The face checkbox starts enabled only if the content field has focus; the focus listener
        // keeps it updated after that.
        findViewById(R.id.cb_face).setEnabled(contentEdit.hasFocus());
        contentEdit
                .setOnFocusChangeListener(new ThreadPostFocusListener(this));
        // The checkbox's tag starts as false, alongside the faceOpen field.
        faceCheckBox.setTag(Boolean.valueOf(false));
        faceCheckBox.setOnCheckedChangeListener(
                new ThreadPostFaceToggleListener(this));
        faceView.listener = new ThreadPostCallback(this);
        contentEdit
                .setOnClickListener(new ThreadPostFaceCloseListener(this));
        // The emoji map is loaded before the face grid's click listener is attached.
        loadFaces();
        faceView.setOnItemClickListener(
                new ThreadPostFaceClickListener(this));
        subjectEdit.setOnEditorActionListener(
                new ThreadPostEditorActionListener(this));
    }

    /**
     * Returns the first forum whose name matches, so duplicate names resolve to the first one; -1
     * means no match. This throws if topicTypes is null.
     */
    private int findFid(String name) {
        for (TopicTypeInfo forumInfo : (List<TopicTypeInfo>) AppState.topicTypes) {

            if (forumInfo.getName().equals(name)) {
                return forumInfo.getTypeId();
            }
        }
        return -1;
    }

    private void loadFaces() {
        // Reads a JSON array whose objects carry "face" and "path"; a later duplicate face
        // overwrites an earlier one. Without the preference nothing changes.
        final SharedPreferences prefs = getSharedPreferences(
                AppConstants.PREFS_NAME, MODE_PRIVATE);
        if (prefs.contains("face")) {
            try {
                final JSONArray faceArray = new JSONArray(
                        prefs.getString("face", ""));
                final HashMap faces = new HashMap();
                for (int i = 0; i < faceArray.length(); i++) {
                    faces.put(
                            faceArray.getJSONObject(i).getString("face"),
                            faceArray.getJSONObject(i).getString("path"));
                }
                contentEdit.setEmojiMap(faces);
            } catch (JSONException e) {
                // On malformed JSON or a missing key the emoji map is left as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * Each static setter returns the value it stored.
     */
    public static String setForumName(ThreadPostActivity activity, String forumName) {
        return activity.forumName = forumName;
    }

    public static ArrayList setChildForumIds(ThreadPostActivity activity, ArrayList childForumIds) {
        return activity.childForumIds = childForumIds;
    }

    public static boolean setFaceOpen(ThreadPostActivity activity, boolean faceOpen) {
        return activity.faceOpen = faceOpen;
    }

    public static int findFidByName(ThreadPostActivity activity, String name) {
        return activity.findFid(name);
    }

    public static ArrayList setChildNames(ThreadPostActivity activity, ArrayList childNames) {
        return activity.childNames = childNames;
    }

    public static String getForumName(ThreadPostActivity activity) {
        return activity.forumName;
    }

    public static String getSelectedTopic(ThreadPostActivity activity) {
        return activity.selectedTopic;
    }

    public static EditText getSubjectEdit(ThreadPostActivity activity) {
        return activity.subjectEdit;
    }

    public static ArrayList getForumIds(ThreadPostActivity activity) {
        return activity.forumIds;
    }

    public static Spinner getChildSpinner(ThreadPostActivity activity) {
        return activity.childSpinner;
    }

    public static CheckBox getFaceCheckBox(ThreadPostActivity activity) {
        return activity.faceCheckBox;
    }

    public static PwMultipartEditText getContentEdit(ThreadPostActivity activity) {
        return activity.contentEdit;
    }

    public static Spinner getParentSpinner(ThreadPostActivity activity) {
        return activity.parentSpinner;
    }

    public static ArrayList getChildForumIds(ThreadPostActivity activity) {
        return activity.childForumIds;
    }

    public static boolean isFaceOpen(ThreadPostActivity activity) {
        return activity.faceOpen;
    }

    /**
     * Re-reads the emoji map from preferences into the content field.
     */
    public static void reloadFaces(ThreadPostActivity activity) {
        activity.loadFaces();
    }

    public static ArrayList getChildNames(ThreadPostActivity activity) {
        return activity.childNames;
    }

    public static TextView getImageCountView(ThreadPostActivity activity) {
        return activity.imageCountView;
    }

    public static String getEncoding(ThreadPostActivity activity) {
        return activity.contentEncoding;
    }

    public static ArrayList getImagePaths(ThreadPostActivity activity) {
        return activity.imagePaths;
    }

    public static String setSelectedTopic(ThreadPostActivity activity, String selectedTopic) {
        return activity.selectedTopic = selectedTopic;
    }

    public static FaceView getFaceView(ThreadPostActivity activity) {
        return activity.faceView;
    }

    public static int getFid(ThreadPostActivity activity) {
        return activity.fid;
    }
}
