/*
 * Shows the chat conversation list and adds a header with a search box, an add menu, a no-network
 * banner and a strip of current voice speakers. Rows come from the base list layout and
 * ConversationListViewModel. LiveDataBus keys, EventBus events and a 60-second timer feed back
 * into loadDefaultData or refreshList. refreshList asks the server which conversation channels
 * have users in them and flags those rows as uphill. A push-to-talk path, keyDown then keyUp,
 * records a clip with EaseVoiceRecorder and sends it through EaseHandleMessagePresenter. Scanned
 * QR codes either open a user's detail page or, after signature and age checks, request to join a
 * group.
 */
package com.hyphenate.easeim.section.conversation;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.PopupWindowCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.VoiceAdapter;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.ui.home.MyAddContactActivity;
import com.example.zhouwei.library.CustomPopWindow;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.common.net.Resource;
import com.hyphenate.easeim.section.base.BaseActivity;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.chat.activity.UpHillModeChatActivity;
import com.hyphenate.easeim.section.chat.viewmodel.MessageViewModel;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.conversation.viewmodel.ConversationListViewModel;
import com.hyphenate.easeim.section.group.activity.GroupPrePickActivity;
import com.hyphenate.easeim.section.search.SearchConversationActivity;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.manager.EaseVoiceRecorder;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.chat.presenter.EaseHandleMessagePresenter;
import com.hyphenate.easeui.modules.chat.presenter.EaseHandleMessagePresenterImpl;
import com.hyphenate.easeui.modules.chat.presenter.IHandleMessageView;
import com.hyphenate.easeui.modules.conversation.EaseConversationListFragment;
import com.hyphenate.easeui.modules.conversation.model.EaseConversationInfo;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.EaseSearchTextView;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.hyphenate.exceptions.HyphenateException;
import com.ralnoria.common.base.BaseAgoraManager;
import com.ralnoria.common.biz.UserListManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.AgoraUserResponseEvent;
import com.ralnoria.common.data.event.CommentEvent;
import com.ralnoria.common.data.event.ContactChangeEvent;
import com.ralnoria.common.data.event.MuteEvent;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UphillResponse;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.ThreadUtils;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import io.agora.blue.wela.Events;
import io.agora.openacall.AGApplication;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表界面
 */
public class ConversationListFragment extends EaseConversationListFragment implements View.OnClickListener, IHandleMessageView {

    /**
     * Created in initViewModel from initView. initData calls fetchConversationsFromServer on it,
     * so initView must have run first.
     */
    private ConversationListViewModel mViewModel;
    private TextView tvTitleName;
    private TextView tvLeftName;
    private EaseSearchTextView tvSearch;
    private ImageView ivRight;
    private ImageView ivHomeLogo;
    /**
     * No-network banner. Only NetWorkStateReceiver changes its visibility, on each connectivity
     * broadcast.
     */
    private TextView tv_un_con;
    String TAG = "ConversationListFragment";
    /**
     * Built lazily on the first tap of ivRight and then reused. iv_mute and tv_mute point into its
     * view and stay null until that first tap.
     */
    private CustomPopWindow mCustomPopWindow;
    private ImageView iv_mute;
    private TextView tv_mute;
    /**
     * 首次运行
     */
    private boolean isFirsRun = true;
    private boolean isRefush = true;
    /**
     * True between onResume and onPause, or as set through setOnResume. onSppConnectEvent ignores
     * device key events while it is false.
     */
    private boolean isResume;
    /**
     * Created once. It is registered on every onResume and unregistered on every onPause, so the
     * two calls stay paired.
     */
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Attached to this fragment in initListener. keyUp uses it to send the recorded clip, and its
     * results come back through sendMessageFinish and sendMessageFail.
     */
    private EaseHandleMessagePresenter presenter;

    public static ConversationListFragment newInstance() {
        return new ConversationListFragment();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        View root = LayoutInflater.from(mContext).inflate(R.layout.demo_layout_search, null);
        // Inserted at index 0 so the search header sits above the list that is already inside
        // llRoot.
        llRoot.addView(root, 0);

        tvTitleName = root.findViewById(R.id.tv_title_name);
        tvLeftName = root.findViewById(R.id.tv_left);
        tvSearch = root.findViewById(R.id.tv_search);
        ivRight = root.findViewById(R.id.iv_right);
        ivHomeLogo = root.findViewById(R.id.iv_log);
        tv_un_con = root.findViewById(R.id.tv_un_con);


        tvLeftName.setText("ULTRA SLOPE");

        ivRight.setImageResource(R.mipmap.ic_add);
        ivRight.setVisibility(View.VISIBLE);
        ivHomeLogo.setVisibility(View.VISIBLE);
        tvLeftName.setVisibility(View.VISIBLE);

        conversationListLayout.getListAdapter().setEmptyLayoutId(R.layout.empty_conversation_list);

        // The voice strip views must be found before initVoiceRv runs, because that method
        // attaches the adapter and fills the strip right away through flushAgoraUserResponse.
        rvVoice = root.findViewById(R.id.rv_voice);
        tvSkip = root.findViewById(R.id.tv_skip);
        ivClose = root.findViewById(R.id.iv_close);
        layoutVoice = root.findViewById(R.id.layout_voice);
        initVoiceRv();
        // Runs last in initView so mViewModel and the LiveData observers exist before initData
        // starts any fetch.
        initViewModel();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item, int position) {
        // Only rows holding an EMConversation get the custom actions. Make top, cancel top and
        // delete return true. The uphill action only breaks, so it also falls through to the base
        // handler.
        EaseConversationInfo info = conversationListLayout.getItem(position);
        Object object = info.getInfo();
        if (object instanceof EMConversation) {
            switch (item.getItemId()) {
                case R.id.action_con_up_hill_mode_open:
                    EMConversation conversation = (EMConversation) object;
                    // The conversation id is mapped to its voice channel id. That channel becomes
                    // the current uphill mode id before UpHillModeChatActivity opens.
                    String channnelByConversationId = AgoraManager.getInstance().getChannnelByConversationId(getActivity(), conversation.conversationId());
                    UpHillModelManager.getInstance().setUpHillModeId(channnelByConversationId);
                    UpHillModeChatActivity.actionStart(mContext, conversation.conversationId(), EaseCommonUtils.getChatType(conversation));
                    break;
                case R.id.action_con_make_top:
                    conversationListLayout.makeConversationTop(position, info);
                    return true;
                case R.id.action_con_cancel_top:
                    conversationListLayout.cancelConversationTop(position, info);
                    return true;
                case R.id.action_con_delete:
                    showDeleteDialog(position, info);
                    return true;
            }
        }

        return super.onMenuItemClick(item, position);
    }

    /**
     * Deletion happens only after the user confirms. Confirming deletes the row and posts
     * conversation_delete so observers reload; cancel just dismisses. The dialog cannot be closed
     * by touching outside it.
     */
    private void showDeleteDialog(int position, EaseConversationInfo info) {
        MyAlertDialog mMyAlertDialog = new MyAlertDialog.Builder(getActivity())
                .setContentView(R.layout.dialog_simple)
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .showInCenter(false)
                .show();
        mMyAlertDialog.setText(R.id.tv_msg, "确认删除该条会话？");
        mMyAlertDialog.findViewById(R.id.tv_cancel).setOnClickListener(v -> mMyAlertDialog.dismiss());
        mMyAlertDialog.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            conversationListLayout.deleteConversation(position, info);
            LiveDataBus.get().with("conversation_delete").postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
            mMyAlertDialog.dismiss();
        });
    }

    @Override
    public void initListener() {
        super.initListener();
        ivRight.setOnClickListener(this);
        tvSearch.setOnClickListener(this);

        // These four frames are indexed by micImageHandler: message what 0 to 3 picks a frame.
        micImages = new Drawable[]{
                getResources().getDrawable(R.drawable.ease_record_animate_01),
                getResources().getDrawable(R.drawable.ease_record_animate_02),
                getResources().getDrawable(R.drawable.ease_record_animate_03),
                getResources().getDrawable(R.drawable.ease_record_animate_04)
        };

        // 获取WakeLock对象
        PowerManager pm = (PowerManager) getActivity().getSystemService(Context.POWER_SERVICE);
        // Acquired in startRecording. It is released in stopRecoding, or right away when starting
        // the recording fails.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "demo");
        // The recorder is given micImageHandler, whose messages select which mic frame is shown
        // while recording.
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);
        presenter = new EaseHandleMessagePresenterImpl();
        // Binding the view is what routes sendMessageFinish and sendMessageFail back to this
        // fragment.
        presenter.attachView(this);
    }

    @Override
    public void initData() {
        // On a first install with no local conversations, the list is fetched from the server and
        // refreshList(true) runs three seconds later. That gives the fetch time to finish.
        // Otherwise the base class loads local data.
        if (DemoHelper.getInstance().isFirstInstall() && EMClient.getInstance().chatManager().getAllConversations().isEmpty()) {
            mViewModel.fetchConversationsFromServer();
            Log.e("yubch", "refreshList");
            Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                refreshList(true);
            });
        } else {
            super.initData();
        }

        // A null event only applies the current global mute state to layout_mute at start-up.
        onMuteEvent(null);
        // These test buttons drive the same push-to-talk path as a hardware key: keyDown starts
        // recording and keyUp stops and sends.
        tv_test_key_down.setOnClickListener(v -> keyDown());
        tv_test_key_up.setOnClickListener(v -> keyUp());
        // Refreshes the uphill flags every 60 seconds on the main thread. The subscription is
        // disposed in onDestroy.
        mDisposable = Observable.interval(60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long number) throws Exception {
                        refreshList();
                    }
                });
    }

    private Disposable mDisposable;


    /**
     * Wires the view model results and the LiveDataBus keys to list reloads. Every observer is
     * tied to the view lifecycle, so it stops when the view is destroyed.
     */
    private void initViewModel() {
        mViewModel = new ViewModelProvider(this).get(ConversationListViewModel.class);
        // A successful delete and a successful mark-read both redraw the list and post
        // conversation_delete on LiveDataBus for other observers.
        mViewModel.getDeleteObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    conversationListLayout.refreshList();
                    LiveDataBus.get().with("conversation_delete").postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
                }
            });
        });

        mViewModel.getReadObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    conversationListLayout.refreshList();
                    LiveDataBus.get().with("conversation_delete").postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
                }
            });
        });

        mViewModel.getConversationInfoObservable().observe(getViewLifecycleOwner(), response -> {
            parseResource(response, new OnResourceParseCallback<List<EaseConversationInfo>>(true) {
                @Override
                public void onSuccess(List<EaseConversationInfo> data) {
                    // A null or empty server result leaves the adapter's current rows untouched
                    // instead of clearing them.
                    if (data != null && !data.isEmpty()) {
                        conversationListLayout.getListAdapter().setData(data);
                        LiveDataBus.get().with("conversation_delete").postValue(new EaseEvent("conversation_delete", EaseEvent.TYPE.MESSAGE));
                    }
                }

            });
        });

        //用于刷新相关消息的变化
        LiveDataBus messageChange = new ViewModelProvider(this).get(MessageViewModel.class).getMessageChange();

        // All of these EaseEvent keys go to loadList. loadList reloads only for the event kinds it
        // checks.
        messageChange.with("notify_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("message_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("group_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("conversation_delete", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("conversation_read", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("contact_change", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("contact_add", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));
        messageChange.with("contact_update", EaseEvent.class).observe(getViewLifecycleOwner(), event -> loadList(event));

        // These Boolean keys go to refreshList(Boolean): true reloads rows and then flags, false
        // only refreshes the flags.
        messageChange.with("message_call_save", Boolean.class).observe(getViewLifecycleOwner(), b -> refreshList(b));
        messageChange.with("message_not_send", Boolean.class).observe(getViewLifecycleOwner(), b -> refreshList(b));
    }

    /**
     * A null value is ignored. For example, b = true runs loadDefaultData and then refreshList(),
     * while b = false runs only refreshList().
     */
    private void refreshList(Boolean b) {
        if (null == b) {
            return;
        }
        if (b) {
            conversationListLayout.loadDefaultData();
        }
        refreshList();
    }

    @Override
    public void loadDataFinish(List<EaseConversationInfo> data) {
        super.loadDataFinish(data);
        // The flag is cleared before loadDefaultData, so the extra reload happens only once. If
        // that reload finishes through this method again, it does not trigger another one.
        if (isFirsRun) {
            isFirsRun = false;
            conversationListLayout.loadDefaultData();
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Pull-to-refresh also updates the uphill flags after the base refresh.
        refreshList();
    }

    /**
     * 获取会话列表
     */
    private void loadList(EaseEvent event) {
        // A null event is ignored. Events matching none of the listed kinds, such as
        // conversation_read events outside these types, leave the list as is.
        if (event == null) {
            return;
        }

        if (event.isMessageChange() || event.isNotifyChange() || event.isGroupLeave()
                || event.isChatRoomLeave() || event.isContactChange() || event.type == EaseEvent.TYPE.CHAT_ROOM
                || event.isGroupChange()) {
            conversationListLayout.loadDefaultData();
        }
    }

    /**
     * 解析处理资源文件
     */
    public <T> void parseResource(Resource<T> response, OnResourceParseCallback<T> callback) {
        // Delegates only when the host context is a BaseActivity. In any other host the callback
        // is never invoked.
        if (mContext instanceof BaseActivity) {
            ((BaseActivity) mContext).parseResource(response, callback);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
                // The popup and its item listeners are created only on the first tap. Later taps
                // reuse them and only update the mute label.
                if (null == mCustomPopWindow) {
                    View popuView = LayoutInflater.from(getActivity()).inflate(R.layout.pw_msg, null);
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                            .setView(popuView)
                            .enableBackgroundDark(false)
                            .setOutsideTouchable(true)
                            .setBgDarkAlpha(1)
                            .create();
                    iv_mute = popuView.findViewById(R.id.iv_mute);
                    tv_mute = popuView.findViewById(R.id.tv_mute);
                    // Flips global mute and posts MuteEvent, which onMuteEvent turns into showing
                    // or hiding layout_mute. Then it closes the popup.
                    popuView.findViewById(R.id.layout_mute).setOnClickListener(v1 -> {
                        if (MuteManager.getInstance().isAllMute(getActivity())) {
                            MuteManager.getInstance().setAllMute(getActivity(), false);
                        } else {
                            MuteManager.getInstance().setAllMute(getActivity(), true);
                        }
                        EventBus.getDefault().post(new MuteEvent());
                        mCustomPopWindow.dissmiss();
                    });
                    //群聊
                    popuView.findViewById(R.id.layout_group_chat).setOnClickListener(v1 -> {
                        GroupPrePickActivity.actionStart(mContext);
                        mCustomPopWindow.dissmiss();
                    });
                    //添加好友
                    popuView.findViewById(R.id.layout_add_friend).setOnClickListener(v1 -> {
                        ActivityUtils.startActivity(MyAddContactActivity.newIntent(mContext));
                        mCustomPopWindow.dissmiss();
                    });
                    //扫一扫
                    popuView.findViewById(R.id.layout_scan).setOnClickListener(v1 -> {
                        // 动态权限申请
                        AndPermission.with(this)
                                .runtime()
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .onGranted(permissions -> {
                                    // Runs only after camera and storage permissions are granted.
                                    // It opens the scanner in non-fullscreen mode, and the result
                                    // arrives in onActivityResult under REQUEST_CODE_SCAN.
                                    mCustomPopWindow.dissmiss();
                                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                                    ZxingConfig config = new ZxingConfig();
                                    config.setFullScreenScan(false);
                                    intent.putExtra("zxingConfig", config);
                                    startActivityForResult(intent, REQUEST_CODE_SCAN);
                                })
                                .onDenied(permissions -> {
                                    ToastHelper.show(R.string.permission_apply_fail);
                                }).start();
                    });

                }

                // The label and icon are set on every open because mute may have changed since the
                // popup was built, for example through the MuteEvent path.
                if (MuteManager.getInstance().isAllMute(getActivity())) {
                    tv_mute.setText("取消静音");
                    iv_mute.setImageResource(R.mipmap.ic_mute);
                } else {
                    tv_mute.setText("全局对讲静音");
                    iv_mute.setImageResource(R.mipmap.ic_mute_open);
                }
                final float width = getResources().getDimension(R.dimen.view_margin) * 2 + getResources().getDimension(R.dimen.view_margin_default);
                // Drops the popup below ivRight, right-aligned. It is shifted left by the popup's
                // width and up by 28 pixels.
                PopupWindowCompat.showAsDropDown(mCustomPopWindow.getPopupWindow(), ivRight, -mCustomPopWindow.getWidth(), -28, Gravity.RIGHT);
                break;
            case R.id.tv_search:
                SearchConversationActivity.actionStart(mContext);
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // After base handling, only EMConversation rows open ChatActivity, with the chat type
        // derived from the conversation.
        super.onItemClick(view, position);
        Object object = conversationListLayout.getItem(position).getInfo();
        if (object instanceof EMConversation) {
            EMConversation conversation = (EMConversation) object;
            ChatActivity.actionStart(mContext, conversation.conversationId(), EaseCommonUtils.getChatType(conversation));
        }
    }

    @Override
    public void notifyItemChange(int position) {
        super.notifyItemChange(position);
        // An item change also posts message_change on LiveDataBus, so observers of that key
        // reload.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    @Override
    public void notifyAllChange() {
        super.notifyAllChange();

    }

    /**
     * Shared by the scanner launch in onClick and the check in onActivityResult.
     */
    private static final int REQUEST_CODE_SCAN = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理扫描结果（在界面上显示）
        if (requestCode == REQUEST_CODE_SCAN && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                String result = data.getStringExtra("codedContent");
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if (result.contains(Constant.QRCode.USER_PRE)) {
                    // The user id is the text after the first 21 characters of the scanned string.
                    String userId = result.substring(21);
                    showRunningDialog();
                    // Fetches user details by id, then resolves the IM id to an EaseUser through
                    // the cache. The first returned user opens ContactDetailActivity. A failure
                    // closes the progress dialog and shows a network toast.
                    startTask(CommonBiz.getInstance().userDetail(userId), response -> {
                        UserResponse userResponse = response.data;
                        List<String> ids = new ArrayList<>();
                        ids.add(userResponse.getImId());
                        CacheUserManager.getInstance().fetchUserInfoByUserId(ids, new CacheUserManager.CallBack() {
                            @Override
                            public void doSuc(List<EaseUser> userInfos) {
                                dismissRunningDialog();
                                ContactDetailActivity.actionStart(getActivity(), userInfos.get(0), false);
                            }

                            @Override
                            public void doFail(int errorCode, String errorMsg) {
                                dismissRunningDialog();
                                ToastHelper.show("网络异常，请稍后再试");
                            }
                        });
                    });
                } else if (result.contains(Constant.QRCode.GROUP_PRE)) {
                    // The query part is required. A code without "?" is rejected before any
                    // substring is taken.
                    int index = result.indexOf("?");
                    // 没有参数部分的二维码视为无效
                    if (index < 0) {
                        ToastHelper.show("该二维码无效");
                        return;
                    }
                    // The group id is the characters from index 27 up to the "?". For example,
                    // with "?" at index 40, groupId spans indexes 27 to 39.
                    String groupId = result.substring(27, index);
                    String time = CommonUtils.readValueFromUrlStrByParamName(result, "time");
                    String inviter = CommonUtils.readValueFromUrlStrByParamName(result, "inviter");
                    String sign = CommonUtils.readValueFromUrlStrByParamName(result, "sign");
                    // All four parts must be non-empty, or the code is rejected as invalid.
                    if (TextUtils.isEmpty(groupId) || TextUtils.isEmpty(time) || TextUtils.isEmpty(inviter) || TextUtils.isEmpty(sign)) {
                        ToastHelper.show("该二维码无效");
                        return;
                    }
                    // The signature is rebuilt as groupId, a fixed salt, time, "@" and inviter. It
                    // is hashed with MD5 and lowercased to hex, and it must equal the sign
                    // parameter exactly.
                    String createMd5Str = groupId + ":YOUR_SIGN_SALT" + time + "@" + inviter;
                    String md5Sign = EncryptUtils.encryptMD5ToString(createMd5Str.getBytes()).toString().toLowerCase();
                    if (!TextUtils.equals(md5Sign, sign)) {
                        ToastHelper.show("该二维码无效");
                        return;
                    }
                    // time is read as epoch milliseconds. A span of more than 30 days rejects the
                    // code; for example, a code from 31 days ago is reported as expired.
                    long day = TimeUtils.getTimeSpan(System.currentTimeMillis(), Long.parseLong(time), TimeConstants.DAY);
                    if (day > 30) {
                        ToastHelper.show("该二维码已过期");
                        return;
                    }
                    // The join request carries the current user's id along with the group id and
                    // the inviter from the code.
                    String userId = UserManager.getInstance().getUserResponse(getActivity()).getId();
                    showRunningDialog();
                    startTask(CommonBiz.getInstance().joinMessage(groupId, userId, inviter), response -> {
                        dismissRunningDialog();
                        // After the join request, the group is fetched from the server off the
                        // main thread. Success opens the group chat. A HyphenateException is
                        // reported as a pending owner approval.
                        ThreadUtils.doOnIOThread(() -> {
                            try {
                                EMClient.getInstance().groupManager().getGroupFromServer(groupId, true);
                                isScanSuc = true;
                            } catch (HyphenateException e) {
                                isScanSuc = false;
                            }
                        }, () -> {
                            if (isScanSuc) {
                                // Chat type 2 is the same value keyDown uses for group chats.
                                ChatActivity.actionStart(mContext, groupId, 2);
                                return;
                            } else {
                                ToastHelper.show("已申请入群，等待群主确认");
                                return;
                            }
                        });
                    });
                } else {
                    ToastHelper.show("扫描结果为：" + result);
                }
            }
        }
    }

    /**
     * Written by the background block and read by the completion block in onActivityResult, which
     * is how the join outcome passes between them.
     */
    private boolean isScanSuc;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContactChangeEvent(ContactChangeEvent event) {
        // A contact change reloads the rows and then the uphill flags.
        refreshList(true);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAgoraUserResponseEvent(AgoraUserResponseEvent event) {
        // The speaker strip is always rebuilt. The list reload is skipped when isOnlyFlushUserList
        // is set, or when the list layout does not exist yet.
        flushAgoraUserResponse();
        if (event.isOnlyFlushUserList)
            return;
        if (null == conversationListLayout)
            return;
        conversationListLayout.loadDefaultData();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // Reloads the rows and the uphill flags, the same as a contact change.
        refreshList(true);
    }

    @Override
    public void onResume() {
        // isResume is set before super so device key events are accepted as soon as resuming
        // begins.
        isResume = true;
        //注册广播，获取网络状态
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new filter is registered on every resume. The matching unregister in onPause keeps one
        // registration active at a time.
        getActivity().registerReceiver(netWorkStateReceiver, intentFilter);
        super.onResume();
    }


    private void refreshList() {
        // Rows are mapped to ids: group chats use their own id, and single chats use their voice
        // channel id. The server reports users per id, and every row whose id is contained in a
        // returned group id gets uphill set to whether that group has any user ids. Nothing runs
        // when the list is empty.
        if (null != conversationListLayout.getListAdapter().getData() && conversationListLayout.getListAdapter().getData().size() > 0) {
            List<String> groudIds = new ArrayList<>();
            for (int i = 0; i < conversationListLayout.getListAdapter().getData().size(); i++) {
                EaseConversationInfo info = conversationListLayout.getListAdapter().getData().get(i);
                // Every adapter row must hold an EMConversation here, or the cast fails.
                EMConversation conversation = (EMConversation) info.getInfo();
                if (conversation.isGroup()) {
                    groudIds.add(conversation.conversationId());
                } else {
                    //单聊转群聊id
                    String channnelByConversationId = AgoraManager.getInstance().getChannnelByConversationId(context(), conversation.conversationId());
                    groudIds.add(channnelByConversationId);
                }
            }
            startTask(CommonBiz.getInstance().getGroupUser(groudIds.toArray(new String[groudIds.size()])), response -> {
                // An empty server response leaves the existing flags unchanged and skips the
                // redraw.
                if (null != response && response.data.size() > 0) {
                    for (UphillResponse uphillResponse : response.data) {
                        for (int i = 0; i < conversationListLayout.getListAdapter().getData().size(); i++) {
                            EaseConversationInfo info = conversationListLayout.getListAdapter().getData().get(i);
                            EMConversation conversation = (EMConversation) info.getInfo();
                            String groupId = uphillResponse.getGroupId();
                            // A contains check, not equality, lets a channel id built from a
                            // single chat's id still match that chat's row. For example, with a
                            // single chat "u1" and a returned group id containing "u1" and two
                            // user ids, that row is set to uphill.
                            if (groupId.contains(conversation.conversationId())) {
                                if (uphillResponse.getUserIds().length > 0) {
                                    conversationListLayout.getListAdapter().getData().get(i).setUphill(true);
                                } else {
                                    conversationListLayout.getListAdapter().getData().get(i).setUphill(false);
                                }
                            }
                        }
                    }

                    // A single redraw after all rows are updated, instead of one per change.
                    conversationListLayout.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onPause() {
        isResume = false;
        // Ends any push-to-talk in progress when the screen goes away. keyUp does nothing unless
        // keyDown started a recording.
        keyUp();
        getActivity().unregisterReceiver(netWorkStateReceiver);
        super.onPause();
    }

    /**
     * Lets the host mark the fragment visible or hidden outside its own lifecycle. Marking it
     * hidden also ends any recording in progress.
     */
    public void setOnResume(boolean isResume) {
        this.isResume = isResume;
        if (!isResume) {
            keyUp();
        }
    }

    @Override
    public void addMsgAttrBeforeSend(EMMessage message) {
        // Every outgoing message gets rtcBegin. Voice messages use the start time stored by
        // setRtcBeginVoice in keyDown when it exceeds 100, and otherwise the current time. For
        // example, a stored value of 0 falls back to now.
        if (message.getType() == EMMessage.Type.VOICE) {
            if (BaseAgoraManager.getInstance().getRtcBeginVoice() > 100) {
                message.setAttribute("rtcBegin", BaseAgoraManager.getInstance().getRtcBeginVoice());
            } else {
                message.setAttribute("rtcBegin", System.currentTimeMillis());
            }
        } else {
            message.setAttribute("rtcBegin", System.currentTimeMillis());
        }
    }

    @Override
    public void sendMessageFail(String s) {
        ToastHelper.show("发送失败");
    }

    @Override
    public void sendMessageFinish(EMMessage message) {
        ToastHelper.show("发送成功");
        // A successful send reloads the rows and flags so the new message shows in its
        // conversation row.
        refreshList(true);
    }

    @Override
    public void deleteLocalMessageSuccess(EMMessage message) {

    }

    @Override
    public void createThumbFileFail(String s) {

    }

    @Override
    public Context context() {
        // The host activity, used as the context for channel lookups in refreshList and by the
        // presenter.
        return getActivity();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteEvent(MuteEvent event) {
        // layout_mute is visible exactly while global mute is on.
        if (MuteManager.getInstance().isAllMute(getActivity())) {
            layout_mute.setVisibility(View.VISIBLE);
        } else {
            layout_mute.setVisibility(View.GONE);
        }
    }

    /**
     * True from keyDown to keyUp. It blocks a second start and makes keyUp a no-op when nothing is
     * recording.
     */
    private boolean isSendVoice;
    /**
     * Captured in keyDown and used by keyUp so the clip goes to the conversation that was current
     * when recording began.
     */
    private int mChatType;
    private String mConversationId;

    private RecyclerView rvVoice;
    private TextView tvSkip;
    private ImageView ivClose;
    private RelativeLayout layoutVoice;
    private VoiceAdapter mVoiceAdapter;

    /**
     * Sets up the horizontal speaker strip. The skip and close buttons call AGApplication, and the
     * strip is filled once right away.
     */
    private void initVoiceRv() {
        mVoiceAdapter = new VoiceAdapter(null);
        rvVoice.setAdapter(mVoiceAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVoice.setLayoutManager(linearLayoutManager);
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AGApplication.nextAudio();
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AGApplication.clearAudio();

            }
        });

        flushAgoraUserResponse();
    }

    /** Counts speaker set changes, so detail fetches of an earlier set are ignored. */
    private int mVoiceGeneration;

    private void flushAgoraUserResponse() {
        // Each call takes a new generation number. A detail fetch from an earlier call that
        // finishes late sees a different mVoiceGeneration and does not overwrite the strip.
        final int generation = ++mVoiceGeneration;
        List<String> uids = AgoraManager.getInstance().getUserIds();
        // No speakers hides the strip and stops there.
        if (CollectionUtils.isEmpty(uids)) {
            layoutVoice.setVisibility(View.GONE);
            return;
        }
        List<UserResponse> userResponseList = new ArrayList<>();
        // Cached users are added right away. Uncached ones are fetched and added when they arrive.
        // The strip is shown only once the list size equals the number of ids, so a partial list
        // is never displayed.
        for (int i = 0; i < uids.size(); i++) {
            String uid = uids.get(i);
            UserResponse userResponse = UserListManager.getInstance().getMap().get(uid);
            if (null == userResponse) {
                startTask(CommonBiz.getInstance().userDetail(uid), response -> {
                    UserResponse detail = response.data;
                    // The fetched detail is cached so the next flush finds this user without a
                    // request. For example, with ids [a, b] where only a is cached, the list holds
                    // one entry after the loop, and b's arrival brings it to two, which shows the
                    // strip.
                    UserListManager.getInstance().getMap().put(detail.getId(), detail);
                    userResponseList.add(detail);
                    if (generation == mVoiceGeneration && uids.size() == userResponseList.size()) {
                        mVoiceAdapter.setNewData(userResponseList);
                        layoutVoice.setVisibility(View.VISIBLE);
                    }
                });
                continue;
            }
            userResponseList.add(userResponse);
            if (uids.size() == userResponseList.size()) {
                mVoiceAdapter.setNewData(userResponseList);
                layoutVoice.setVisibility(View.VISIBLE);
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSppConnectEvent(SppConnectEvent event) {
        switch (event.status) {
            // Hardware push-to-talk keys are only logged here, and only while the fragment is
            // marked resumed.
            case Events.EVENT_ON_DEVICE_PPT_KEY_DOWN:
                if (!isResume)
                    break;
                Log.d(TAG, "keyDown");
                break;
            case Events.EVENT_ON_DEVICE_PPT_KEY_UP:
                if (!isResume)
                    break;
                Log.d(TAG, "keyUp");
                break;
        }
    }

    private void keyDown() {
        // The target is Constant.curConversationId. A local conversation of type GroupChat gives
        // chat type 2, and anything else, including an unknown id, gives 1.
        mConversationId = Constant.curConversationId;

        EMConversation conversation = EMClient.getInstance().chatManager().getAllConversations().get(Constant.curConversationId);
        if (conversation != null && EMConversation.EMConversationType.GroupChat == conversation.getType()) {
            mChatType = 2;
        } else {
            mChatType = 1;
        }
        // An empty target or a recording already in progress ends the call before any recording
        // state changes.
        if (TextUtils.isEmpty(mConversationId))
            return;
        if (isSendVoice)//正在发送
            return;
        // Set before recording starts, so repeated key-down events are ignored until keyUp.
        isSendVoice = true;
        BaseInitActivity baseInitActivity = (BaseInitActivity) getActivity();

        BaseAgoraManager.getInstance().setLocalPlay(true);
        // The start time is stored before recording so addMsgAttrBeforeSend can put it on the
        // voice message.
        BaseAgoraManager.getInstance().setRtcBeginVoice();
        try {
            final EaseChatRowVoicePlayer voicePlayer = EaseChatRowVoicePlayer.getInstance(getActivity());
            // Any voice row that is playing is stopped before recording begins. Exceptions from
            // this step or from starting are swallowed here.
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }
            startRecording();

        } catch (Exception e) {

        }

    }

    private void keyUp() {
        // Acts only after a keyDown that set a target and started recording. The flag is cleared
        // first so a repeated key-up does nothing.
        if (TextUtils.isEmpty(mConversationId))
            return;
        if (!isSendVoice)
            return;
        isSendVoice = false;

        BaseInitActivity baseInitActivity = (BaseInitActivity) getActivity();
        BaseAgoraManager.getInstance().setLocalPlay(false);
        try {
            int length = stopRecoding();
            // A positive length other than 401 is sent as a voice message, 401 shows the
            // no-permission toast, and zero or less shows the too-short toast. For example,
            // stopRecoding returning 0 gives the too-short toast.
            if (length > 0 && length != 401) {
                String filePath = getVoiceFilePath();
                // The presenter's target is set before every send, using the type and id captured
                // at keyDown.
                presenter.setupWithToUser(mChatType, mConversationId);
                Uri uri = Uri.parse(filePath);
                presenter.sendVoiceMessage(uri, length);
            } else if (length == 401) {
                ToastHelper.show(R.string.Recording_without_permission);
            } else {
                ToastHelper.show(R.string.The_recording_time_is_too_short);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected EaseVoiceRecorder voiceRecorder;
    protected PowerManager.WakeLock wakeLock;

    protected Drawable[] micImages;

    /**
     * 开始发送语音
     */
    public void startRecording() {
        // Without external storage, recording does not start and only a toast is shown.
        if (!EaseCommonUtils.isSdcardExist()) {
            ToastHelper.show(R.string.Send_voice_need_sdcard_support);
            return;
        }
        try {
            // The wake lock is taken before the overlay is shown. If any step throws, the lock is
            // released, the partial recording is discarded and the overlay is hidden.
            wakeLock.acquire();
            viewEaseWidgetVoiceRecorder.setVisibility(View.VISIBLE);
            recordingHint.setText(getActivity().getString(R.string.move_up_to_cancel));
            recordingHint.setBackgroundColor(Color.TRANSPARENT);
            ivIcon.setImageResource(R.drawable.ease_record_icon);
            micImage.setVisibility(View.VISIBLE);
            voiceRecorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            if (voiceRecorder != null) {
                voiceRecorder.discardRecording();
            }
            viewEaseWidgetVoiceRecorder.setVisibility(View.INVISIBLE);
            ToastHelper.show(R.string.recoding_fail);
        }
    }

    public int stopRecoding() {
        // Hides the overlay and releases the wake lock before asking the recorder for the length,
        // which keyUp turns into send or error handling.
        viewEaseWidgetVoiceRecorder.setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        return voiceRecorder.stopRecoding();
    }

    public String getVoiceFilePath() {
        return voiceRecorder.getVoiceFilePath();
    }

    @Override
    public void onDestroy() {
        // Pending mic frame messages are dropped and the 60-second timer is disposed, so neither
        // one touches views after destruction.
        micImageHandler.removeCallbacksAndMessages(null);
        if (null != mDisposable) {
            mDisposable.dispose();
        }
        super.onDestroy();
    }

    /**
     * Message what selects the mic frame. Values outside 0 to 3 are ignored, and so are messages
     * that arrive while micImage is null. For example, what = 2 shows the third frame, while 4 is
     * dropped.
     */
    protected Handler micImageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            if (index >= 0 && index <= micImages.length - 1) {
                if (micImage != null) {
                    micImage.setImageDrawable(micImages[index]);
                }
            }
        }
    };

    /**
     * Registered for connectivity changes in onResume. On each broadcast it shows tv_un_con while
     * there is no connection and hides it otherwise.
     */
    public class NetWorkStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            tv_un_con.setVisibility(NetworkUtils.isConnected() ? View.GONE : View.VISIBLE);
        }
    }
}
