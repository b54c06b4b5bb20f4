// Stand-in for the EaseIMKit (EaseUI) library, as customised by the project (fork):
// com.hyphenate.easeui.modules.conversation.EaseConversationListFragment. A conversation list
// screen built in code: a vertical llRoot holding the fork's mute banner, the (hidden) test
// push-to-talk keys and the conversation list, plus a voice-recorder overlay on top. It loads the
// list in initData, and routes row clicks, the long-press menu (uphill mode, pin/unpin, delete)
// and pull-to-refresh to overridable hooks.
package com.hyphenate.easeui.modules.conversation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.hyphenate.easeui.R;
import com.hyphenate.easeui.interfaces.OnItemClickListener;
import com.hyphenate.easeui.interfaces.OnItemLongClickListener;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.ralnoria.common.base.BaseFragment;

import java.util.List;

public class EaseConversationListFragment extends BaseFragment implements OnItemClickListener,
        OnItemLongClickListener, EaseConversationListLayout.OnConversationListListener {

    protected FragmentActivity mContext;
    /** Vertical root of the screen content; subclasses may add headers at the top. */
    protected LinearLayout llRoot;
    protected EaseConversationListLayout conversationListLayout;
    /** Banner shown while the global talk mute is on. */
    protected View layout_mute;
    /** Hidden buttons simulating the push-to-talk key (down / up). */
    protected TextView tv_test_key_down;
    protected TextView tv_test_key_up;
    /** Voice-recorder overlay, invisible until recording starts. */
    protected View viewEaseWidgetVoiceRecorder;
    protected TextView recordingHint;
    protected ImageView ivIcon;
    protected ImageView micImage;

    private Bundle savedState;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = requireActivity();
    }

    @Override
    protected int getLayoutResID() {
        // The view is built in code (see onCreateView).
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        savedState = savedInstanceState;
        return createContentView(inflater.getContext());
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private View createContentView(Context context) {
        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        llRoot = new LinearLayout(context);
        llRoot.setOrientation(LinearLayout.VERTICAL);
        root.addView(llRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView muteBanner = new TextView(context);
        muteBanner.setId(R.id.layout_mute);
        muteBanner.setText("已开启全局对讲静音");
        muteBanner.setTextColor(Color.parseColor("#E64340"));
        muteBanner.setBackgroundColor(Color.parseColor("#FFF2F2"));
        muteBanner.setGravity(Gravity.CENTER);
        muteBanner.setPadding(0, dp(6), 0, dp(6));
        muteBanner.setVisibility(View.GONE);
        layout_mute = muteBanner;
        llRoot.addView(muteBanner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout testKeys = new LinearLayout(context);
        testKeys.setOrientation(LinearLayout.HORIZONTAL);
        testKeys.setVisibility(View.GONE);
        tv_test_key_down = new TextView(context);
        tv_test_key_down.setId(R.id.tv_test_key_down);
        tv_test_key_down.setText("按下");
        tv_test_key_down.setGravity(Gravity.CENTER);
        tv_test_key_down.setPadding(dp(8), dp(8), dp(8), dp(8));
        tv_test_key_up = new TextView(context);
        tv_test_key_up.setId(R.id.tv_test_key_up);
        tv_test_key_up.setText("松开");
        tv_test_key_up.setGravity(Gravity.CENTER);
        tv_test_key_up.setPadding(dp(8), dp(8), dp(8), dp(8));
        testKeys.addView(tv_test_key_down, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        testKeys.addView(tv_test_key_up, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        llRoot.addView(testKeys, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        conversationListLayout = new EaseConversationListLayout(context);
        conversationListLayout.setOnConversationListListener(this);
        conversationListLayout.getListAdapter().setOnItemClickListener(this);
        conversationListLayout.getListAdapter().setOnItemLongClickListener(this);
        llRoot.addView(conversationListLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout recorder = new LinearLayout(context);
        recorder.setId(R.id.view_ease_widget_voice_recorder);
        recorder.setOrientation(LinearLayout.VERTICAL);
        recorder.setGravity(Gravity.CENTER_HORIZONTAL);
        recorder.setPadding(dp(16), dp(16), dp(16), dp(16));
        GradientDrawable recorderBg = new GradientDrawable();
        recorderBg.setCornerRadius(dp(8));
        recorderBg.setColor(Color.parseColor("#99000000"));
        recorder.setBackground(recorderBg);
        recorder.setVisibility(View.INVISIBLE);
        LinearLayout icons = new LinearLayout(context);
        icons.setOrientation(LinearLayout.HORIZONTAL);
        icons.setGravity(Gravity.CENTER_VERTICAL);
        ivIcon = new ImageView(context);
        ivIcon.setId(R.id.iv_icon);
        ivIcon.setImageResource(android.R.drawable.ic_btn_speak_now);
        micImage = new ImageView(context);
        micImage.setId(R.id.mic_image);
        icons.addView(ivIcon, new LinearLayout.LayoutParams(dp(60), dp(80)));
        icons.addView(micImage, new LinearLayout.LayoutParams(dp(30), dp(80)));
        recorder.addView(icons);
        recordingHint = new TextView(context);
        recordingHint.setId(R.id.recording_hint);
        recordingHint.setTextColor(Color.WHITE);
        recordingHint.setPadding(dp(4), dp(4), dp(4), dp(4));
        recorder.addView(recordingHint);
        viewEaseWidgetVoiceRecorder = recorder;
        root.addView(recorder, new FrameLayout.LayoutParams(dp(160), ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    /** Called by BaseFragment once the view exists: initView(savedState), initListener(), initData(). */
    @Override
    protected void initView(View view) {
        initView(savedState);
        initListener();
        initData();
    }

    public void initView(Bundle savedInstanceState) {
    }

    public void initListener() {
    }

    /** Loads the conversations. */
    public void initData() {
        conversationListLayout.loadDefaultData();
    }

    /** Pull-to-refresh: reloads the conversations. */
    @Override
    public void onRefresh() {
        conversationListLayout.loadDefaultData();
    }

    /** Called after every load with the rows now shown. */
    @Override
    public void loadDataFinish(List<EaseConversationInfo> data) {
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    /** Long-press on a row: a menu with uphill mode, pin or unpin, and delete. */
    @Override
    public boolean onItemLongClick(View view, int position) {
        EaseConversationInfo info = conversationListLayout.getItem(position);
        if (info == null) {
            return false;
        }
        PopupMenu menu = new PopupMenu(mContext, view, Gravity.END);
        Menu items = menu.getMenu();
        items.add(Menu.NONE, R.id.action_con_up_hill_mode_open, 0, "开启上坡模式");
        if (info.isTop()) {
            items.add(Menu.NONE, R.id.action_con_cancel_top, 1, "取消置顶");
        } else {
            items.add(Menu.NONE, R.id.action_con_make_top, 1, "置顶");
        }
        items.add(Menu.NONE, R.id.action_con_delete, 2, "删除会话");
        menu.setOnMenuItemClickListener(item -> onMenuItemClick(item, position));
        menu.show();
        return true;
    }

    /** A long-press menu item was picked; return true when handled. */
    public boolean onMenuItemClick(MenuItem item, int position) {
        return false;
    }

    public void notifyItemChange(int position) {
        conversationListLayout.notifyItemChanged(position);
    }

    @Override
    public void notifyAllChange() {
        conversationListLayout.notifyDataSetChanged();
    }
}
