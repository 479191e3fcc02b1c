/*
 * Shows one private-message conversation. onCreate reads the message id, reply id and title from
 * the launching intent, attaches a MessageDetailAdapter to the list and starts a LoadLettersTask
 * through startTask. Tapping the reply button reads the input text. If the text is empty it
 * shows a prompt dialog; otherwise it starts a SendReplyTask with the stored replyCount, replyId
 * and title. The static accessors at the bottom let the tasks and listeners that receive this
 * activity read and update its private fields, such as replyCount, replySent and the adapter.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.LoadLettersTask;
import unnamed.MessageDetailAdapter;
import unnamed.MessageInfoDialogListener;
import unnamed.MessageInfoItemClickListener;
import unnamed.SendReplyTask;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class MessageInfoActivity extends StatsActivity implements View.OnClickListener {

    private ListView letterList;
    private Button leftButton;
    private Button replyButton;

    private EditText replyInput;
    /**
     * Written through setReplyCount and passed into every SendReplyTask; onCreate also overwrites
     * it with the value loadLetters returns.
     */
    private int replyCount;
    /**
     * Starts false and changes only through setReplySent; sendReply reports whatever value it
     * holds.
     */
    private boolean replySent = false;
    private int messageId;

    private int replyId;
    private String messageTitle;
    private String replyText;

    private MessageDetailAdapter letterAdapter;

    /**
     * Returns replyCount as it stands when startTask returns, so onCreate stores back either
     * the old value or one already written by setReplyCount.
     */
    private int loadLetters() {
        startTask(new LoadLettersTask(this, this));
        return replyCount;
    }

    /**
     * The four arguments go straight into the task; the return value is the replySent field at the
     * moment startTask returns.
     */
    private boolean sendReply(int replyCount, int replyId, String messageTitle, String replyText) {
        startTask(new SendReplyTask(this, this, replyCount, replyId, messageTitle, replyText));
        return replySent;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolLeftBtn:
            hideKeyboard(leftButton);
            finish();
            break;
        case R.id.msgreply:
            // Reads items.size() while holding the adapter's lock, then jumps to the last letter;
            // for example, 5 items select index 4.
            synchronized (letterAdapter) {
                letterList.setSelection(letterAdapter.items.size() - 1);
            }
            break;
        case R.id.reply_btn:
            hideKeyboard(replyButton);
            // Collapses the input to a single line before its text is read.
            replyInput.setLines(1);
            replyText = replyInput.getText().toString();
            // An empty input sends nothing and only shows the dialog, whose button is handled by
            // MessageInfoDialogListener.
            if (replyText.equals("")) {
                new AlertDialog.Builder(MessageInfoActivity.this)
                        .setTitle(getString(R.string.msg_details_input))
                        .setPositiveButton(getString(R.string.sure), new MessageInfoDialogListener(this)).create()
                        .show();
            } else {
                // The text is read from the input a second time, so it matches replyText unless
                // the input changed in between.
                sendReply(replyCount, replyId, messageTitle, replyInput.getText().toString());
            }
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflates the layout through the SkinManager's resources, so the current skin applies to
        // every view found below.
        setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.msg_details, null));

        // 初始化按钮
        leftButton = (Button) findViewById(R.id.toolLeftBtn);

        TextView txtTitle = (TextView) findViewById(R.id.msg_title);
        replyInput = (EditText) findViewById(R.id.msgreply);

        replyButton = (Button) findViewById(R.id.reply_btn);

        // 事件绑定
        replyInput.setOnClickListener(this);
        replyButton.setOnClickListener(this);

        leftButton.setOnClickListener(this);

        // ListView
        letterList = (ListView) findViewById(R.id.letter_list);
        letterList.setCacheColorHint(Color.TRANSPARENT);
        letterList.setOnItemClickListener(new MessageInfoItemClickListener(this));

        // The unread-count broadcast goes out as soon as the conversation opens, before any
        // letters are loaded.
        sendBroadcast(new Intent("MSG_UNREAD_UPDATE"));

        // getExtras must not return null here; a missing mid or rid reads as 0.
        Bundle data = getIntent().getExtras();
        messageId = data.getInt("mid");
        replyId = data.getInt("rid");

        messageTitle = data.getString("mtitle");
        txtTitle.setText(messageTitle);

        letterAdapter = new MessageDetailAdapter(this);
        letterList.setAdapter(letterAdapter);

        // The list already has its adapter at this point, so the task can fill it through
        // getLetterAdapter.
        replyCount = loadLetters();
    }

    /**
     * The setters return the value they store, so callers can assign and use it in one expression.
     */
    public static int setReplyCount(MessageInfoActivity activity, int replyCount) {
        activity.replyCount = replyCount;
        return replyCount;
    }

    public static Button getLeftButton(MessageInfoActivity activity) {
        return activity.leftButton;
    }

    public static boolean setReplySent(MessageInfoActivity activity, boolean replySent) {
        activity.replySent = replySent;
        return replySent;
    }

    public static int getMessageId(MessageInfoActivity activity) {
        return activity.messageId;
    }

    public static int getReplyId(MessageInfoActivity activity) {
        return activity.replyId;
    }

    public static MessageDetailAdapter getLetterAdapter(MessageInfoActivity activity) {
        return activity.letterAdapter;
    }

    public static boolean isReplySent(MessageInfoActivity activity) {
        return activity.replySent;
    }

    public static EditText getReplyInput(MessageInfoActivity activity) {
        return activity.replyInput;
    }
}
