/*
 * Shows one thread together with a user's replies in it. onCreate inflates a thread header into
 * the list and binds the ThreadSummary from the threadinfo extra to it. It then reads the uid
 * extra and starts a LoadThreadTask through startTask. The header's favorite checkbox is
 * hidden, and its thread button opens ThreadInfoActivity with the same summary. Static getters
 * give the task the userId, summary, adapter and header views.
 */
package com.aliyun.cynolia.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.aliyun.cynolia.bbs_zxip_com.R;
import com.aliyun.cynolia.view.ThreadInfoView;
import com.cynolia.ui.view.PwMultipartTextView;

import unnamed.LoadDirection;
import unnamed.LoadThreadTask;
import unnamed.ReplyInfoAdapter;
import unnamed.SkinManager;
import unnamed.StatsActivity;
import unnamed.ThreadSummary;

public class ReplyInfoActivity extends StatsActivity implements View.OnClickListener {

    private ThreadSummary threadInfo;

    private ListView replyList;

    private PwMultipartTextView subjectView;
    private ThreadInfoView threadInfoView;

    private int userId;

    private ReplyInfoAdapter infoAdapter;

    public void loadThread(LoadDirection dir) {
        startTask(new LoadThreadTask(this, this, dir));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            finish();
            break;
        case R.id.btn_thread:
            // Passes the same summary object this screen received, under the same extra key, to
            // the full thread view.
            Intent intent = new Intent(this, ThreadInfoActivity.class);
            intent.putExtra("threadinfo", threadInfo);
            startActivity(intent);
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.mycomments_info_detail, null));
        findViewById(R.id.btn_left).setOnClickListener(this);
        replyList = (ListView) findViewById(android.R.id.list);

        View infoHeader = getLayoutInflater().inflate(R.layout.threadinfo_header, null);
        // The header goes in before setAdapter, as older ListView versions require.
        this.replyList.addHeaderView(infoHeader);
        threadInfoView = (ThreadInfoView) infoHeader.findViewById(R.id.threadinfo);
        threadInfoView.findViewById(R.id.icon).setOnClickListener(this);
        subjectView = (PwMultipartTextView) infoHeader.findViewById(R.id.txt_subject);
        infoHeader.findViewById(R.id.chk_fav).setVisibility(View.GONE);
        View thread = infoHeader.findViewById(R.id.btn_thread);
        thread.setVisibility(View.VISIBLE);
        thread.setOnClickListener(this);

        infoAdapter = new ReplyInfoAdapter(this);

        replyList.setAdapter(infoAdapter);

        Intent intent = getIntent();
        // The threadinfo extra must be present, since its subject and header data are used
        // immediately below.
        threadInfo = (ThreadSummary) intent.getSerializableExtra("threadinfo");
        threadInfoView.bindThread(threadInfo);
        subjectView.setText(threadInfo.getSubject());
        // A missing uid reads as 0.
        userId = intent.getIntExtra("uid", 0);

        // Loading starts only after threadInfo and userId are set, so the task can read both
        // through the static getters.
        loadThread(LoadDirection.refresh);
    }

    public static int getUserId(ReplyInfoActivity activity) {
        return activity.userId;
    }

    public static ThreadSummary getThreadInfo(ReplyInfoActivity activity) {
        return activity.threadInfo;
    }

    public static ReplyInfoAdapter getInfoAdapter(ReplyInfoActivity activity) {
        return activity.infoAdapter;
    }

    public static ThreadInfoView getThreadInfoView(ReplyInfoActivity activity) {
        return activity.threadInfoView;
    }

    public static PwMultipartTextView getSubjectView(ReplyInfoActivity activity) {
        return activity.subjectView;
    }

}
