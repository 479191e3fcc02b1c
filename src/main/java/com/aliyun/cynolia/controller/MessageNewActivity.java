/*
 * Composes a new private message. The user types or picks a recipient and writes the content. The
 * send button checks both fields before handing a SendMessageAction, bound to the friend button
 * and both inputs, to startTask. When the intent's flag is 2 or 3, the recipient comes from
 * the intent and cannot be edited. The FriendsActivity picker is started with request 100, and its
 * result fills the recipient field and moves focus to the field still left to complete.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.aliyun.cynolia.bbs_zxip_com.R;

import unnamed.ViewDisablingTask;
import unnamed.SendMessageAction;
import unnamed.SkinManager;
import unnamed.StatsActivity;

public class MessageNewActivity extends StatsActivity implements View.OnClickListener {

    private Button leftButton;
    private Button sendButton;
    private Button friendButton;

    private EditText recipientInput;
    private EditText contentInput;

    /**
     * setViews gives the action the friend button and both inputs before it is shown.
     */
    private void sendMessage() {
        ViewDisablingTask action = new SendMessageAction(this, this);
        action.setViews(friendButton, recipientInput, contentInput);
        startTask(action);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles every request code; this activity starts only request 100. A null Intent leaves
        // both fields and the focus unchanged.
        if (data != null) {
            // A non-empty username replaces the recipient, and the cursor moves to the end of the
            // new text.
            if (data.getStringExtra("username").length() > 0) {
                recipientInput.setText(data.getStringExtra("username"));
                recipientInput.setSelection(recipientInput.getText().length());
            }
            // Focus goes to whichever field still needs input: the recipient if it is empty,
            // otherwise the content.
            if (recipientInput.getText().length() == 0) {
                recipientInput.requestFocus();
            } else {
                contentInput.requestFocus();
            }
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.msgwrite, null));

        // 初始化按钮
        leftButton = (Button) findViewById(R.id.toolLeftBtn);
        friendButton = (Button) findViewById(R.id.select_friend);
        sendButton = (Button) findViewById(R.id.sendbtn);

        recipientInput = (EditText) findViewById(R.id.msgfriend);
        contentInput = (EditText) findViewById(R.id.msgtxt);

        Bundle data = getIntent().getExtras();
        // getExtras must not be null; a missing flag reads as 0, which keeps the normal editable
        // mode.
        if (data.getInt("flag") == 2 || data.getInt("flag") == 3) {
            // hide select friend button
            friendButton.setVisibility(Button.GONE);
            recipientInput.setText(data.getString("recevieName"));
            // Making the field unfocusable, together with hiding the picker button, fixes the
            // recipient to the one passed in under the key recevieName.
            recipientInput.setFocusable(false);
        }

        // 事件绑定
        leftButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        friendButton.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.toolLeftBtn:
            hideKeyboard(leftButton);
            finish();
            break;
        case R.id.select_friend:
            Intent selectFriend = new Intent(MessageNewActivity.this, FriendsActivity.class);
            startActivityForResult(selectFriend, 100);
            break;
        case R.id.sendbtn:
            hideKeyboard(sendButton);
            // The recipient check counts raw characters, but the content is trimmed first, so "
            // hi " is sent while "   " is rejected.
            if (recipientInput.getText().length() == 0) {
                showMessage("请选择接收者！", getString(R.string.dialog_title));
                return;
            }
            if (contentInput.getText().toString().trim().length() == 0) {
                showMessage("请输入发送内容！", getString(R.string.dialog_title));
                return;
            }
            if (recipientInput.getText().length() > 0 && contentInput.getText().toString().trim().length() > 0) {
                sendMessage();
            }
            break;
        }
    }

    public static EditText getRecipientInput(MessageNewActivity activity) {
        return activity.recipientInput;
    }

    public static EditText getContentInput(MessageNewActivity activity) {
        return activity.contentInput;
    }
}
