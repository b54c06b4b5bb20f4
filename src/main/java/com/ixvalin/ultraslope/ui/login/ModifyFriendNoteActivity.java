/*
 * Edits the remark shown for one friend, identified by the app id in the "id" extra. initView
 * fills the box from the local CommentManager cache and then asks the server, filling it again
 * only while the box is still empty. save sends the trimmed text, writes it into the cache on
 * success, posts CommentEvent and FlushUserDetailEvent with the friend's id and closes.
 */
package com.ixvalin.ultraslope.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.event.CommentEvent;
import com.ralnoria.common.data.event.FlushUserDetailEvent;
import com.ralnoria.common.data.response.CommentResponse;
import com.ralnoria.common.widget.ToastHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置备注: the remark name of a friend, keyed by the friend's app id. Saved on the server, then in
 * the local CommentManager cache; CommentEvent and FlushUserDetailEvent tell the open screens.
 */
public class ModifyFriendNoteActivity extends MyBaseActivity {
    private ImageView ivBack;
    private TextView tvTitleName;
    private TextView tvRight;
    private EditText etNote;

    /**
     * Read once from the intent; every request, the cache entry and both events use it.
     */
    private String friendAppId;

    /**
     * Stored under the "id" key that initView reads back.
     */
    public static Intent newIntent(Context context, String friendAppId) {
        Intent intent = new Intent(context, ModifyFriendNoteActivity.class);
        intent.putExtra("id", friendAppId);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_modify_friend_note;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        friendAppId = getIntent().getStringExtra("id");
        ivBack = findViewById(R.id.iv_back);
        tvTitleName = findViewById(R.id.tv_title_name);
        tvRight = findViewById(R.id.tv_right);
        etNote = findViewById(R.id.et_note);

        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("设置备注");
        tvRight.setText("完成");
        tvRight.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(v -> finish());
        tvRight.setOnClickListener(v -> save());

        // The cached note is shown first so the box has content while the server is asked.
        setNote(CommentManager.getInstance().getCommentByUserId(this, friendAppId));
        // The server copy wins over the local cache when it answers.
        startTask(CommonBiz.getInstance().getComment(friendAppId), result -> {
            // The server value is applied only while the box is empty, so a cached note or text
            // typed meanwhile is kept; a failed lookup goes to the empty error handler and changes
            // nothing.
            if (result.data != null && etNote.getText().length() == 0) {
                setNote(result.data.getComment());
            }
        }, throwable -> {
        });
    }

    private void setNote(String note) {
        // A null note becomes an empty box, and the cursor moves to the end for editing.
        etNote.setText(StringUtils.null2Length0(note));
        etNote.setSelection(etNote.getText().length());
    }

    private void save() {
        // No empty check here: an empty note is sent and clears the remark.
        String note = etNote.getText().toString().trim();
        showRunningDialog();
        startTask(CommonBiz.getInstance().comment(friendAppId, note), result -> {
            dismissRunningDialog();
            CommentResponse response = new CommentResponse();
            response.setCommentUserId(friendAppId);
            // An empty remark is cached as null, while CommentEvent below carries the empty
            // string.
            response.setComment(TextUtils.isEmpty(note) ? null : note);
            CommentManager.getInstance().addComment(this, response);
            EventBus.getDefault().post(new CommentEvent(friendAppId, note));
            EventBus.getDefault().post(new FlushUserDetailEvent(friendAppId));
            ToastHelper.show("修改成功");
            finish();
        });
    }
}
