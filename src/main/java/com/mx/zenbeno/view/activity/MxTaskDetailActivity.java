package com.mx.zenbeno.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.mx.zenbeno.view.MxTaskFragement;
import com.mx.zenbeno.view.adapter.ImageClickListener;

/**
 * 任务详情与提交界面: 以 extra appid/taskid 打开 MxTaskFragement; 点击截图格子时选图, 选中的图交给界面
 */
public class MxTaskDetailActivity extends Activity {
    private static final int PICK_IMAGE = 1;
    private MxTaskFragement fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setId(android.R.id.content + 1);
        setContentView(root);
        fragment = (MxTaskFragement) getFragmentManager().findFragmentById(root.getId());
        boolean isNew = fragment == null;
        if (isNew) {
            fragment = new MxTaskFragement();
            Bundle args = new Bundle();
            args.putString(MxTaskFragement.APPID, getIntent().getStringExtra("appid"));
            args.putString(MxTaskFragement.TASKID, getIntent().getStringExtra("taskid"));
            fragment.setArguments(args);
        }
        fragment.setListener(new ImageClickListener() {
            @Override
            public void onImageClick(int position) {
                Intent pick = new Intent(Intent.ACTION_PICK);
                pick.setType("image/*");
                startActivityForResult(pick, PICK_IMAGE);
            }
        });
        if (isNew) {
            getFragmentManager().beginTransaction().add(root.getId(), fragment).commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            fragment.onImagePicked(data.getData());
        }
    }
}
