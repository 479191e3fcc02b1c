/*
 * Edits a list of up to ten image paths. onCreate fills PhotoListAdapter.items from the images
 * extra, or with an empty list. The add button opens a camera-or-gallery choice handled by
 * PhotoAddChoiceListener, and an OK result for request 4 can remove one path. finish always
 * returns the current list as the images extra with RESULT_OK, so every way out of the screen
 * reports the edited list to the caller.
 */
package com.aliyun.cynolia.controller;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.aliyun.cynolia.bbs_zxip_com.R;

import java.util.ArrayList;

import unnamed.PhotoAddChoiceListener;
import unnamed.PhotoListAdapter;
import unnamed.PhotoListItemClickListener;
import unnamed.PickImageActivity;
import unnamed.SkinManager;

public class PhotoListActivity extends PickImageActivity implements View.OnClickListener {

    private ListView photoList;
    private PhotoListAdapter photoAdapter;

    private String[] pickOptions = new String[] { "拍照", "从相册中选择" };

    @Override
    public boolean canExit() {
        // Overridden to true for the PickImageActivity base class.
        return true;
    }

    @Override
    public void finish() {
        Intent data = new Intent();
        // Sends the adapter's own list object, so it includes every addition and removal made
        // while the screen was open.
        data.putStringArrayListExtra("images", photoAdapter.items);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 4:
                // Removes a path only when delete is true; remove(Object) drops the first equal
                // path. The list refreshes on every OK result for request 4, even when nothing was
                // deleted.
                if (data != null && data.hasExtra("delete") && data.getBooleanExtra("delete", false)) {
                    photoAdapter.items.remove(data.getStringExtra("path"));
                    findViewById(R.id.btn_right).setEnabled(true);
                }
                photoAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        // 返回
        case R.id.btn_left:
            finish();
            break;

        // 添加
        case R.id.btn_right:
            // The limit is ten paths: with 9 the choice dialog opens, and with 10 the add button
            // is disabled until an image is deleted and a toast is shown instead.
            if (photoAdapter.items.size() < 10) {
                new AlertDialog.Builder(PhotoListActivity.this).setItems(pickOptions, new PhotoAddChoiceListener(this))
                        .create().show();
            } else {
                findViewById(R.id.btn_right).setEnabled(false);
                Toast.makeText(this, "已达到上限", Toast.LENGTH_SHORT).show();
            }
            break;
        }
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(SkinManager.getInstance(this).createResources(this).inflate(R.layout.photolist, null));

        // 事件绑定
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);

        // 图片缩略图列表
        photoList = (ListView) findViewById(android.R.id.list);

        photoAdapter = new PhotoListAdapter(this);
        photoList.setAdapter(photoAdapter);

        // An images extra that holds null still falls back to an empty list, so items is never
        // null after onCreate.
        if (getIntent().hasExtra("images")) {
            photoAdapter.items = getIntent().getStringArrayListExtra("images");
            if (photoAdapter.items == null) {
                photoAdapter.items = new ArrayList<String>();
            }
        } else {
            photoAdapter.items = new ArrayList<String>();
        }
        photoAdapter.notifyDataSetChanged();

        photoList.setOnItemClickListener(new PhotoListItemClickListener(this));
    }

    public static PhotoListAdapter getPhotoAdapter(PhotoListActivity activity) {
        return activity.photoAdapter;
    }

}
