/*
 * Runs one chat screen through the base template's order. initIntent reads the conversation id and
 * type, initView builds the message list, titles and presenter, initListener sets up the recorder
 * and input handlers, and initData subscribes to bus events and starts a 60-second up-hill poll.
 * The list is redrawn by reloading the whole stored conversation with loadMessages after sends,
 * picks and bus events, not by adding single items. Text, image and voice go out through the
 * presenter, which calls back addMsgAttrBeforeSend and then sendMessageFinish or sendMessageFail.
 * The isSendVoice flag pairs keyDown with keyUp or cancelVoice, and onDestroy stops the poll and
 * detaches the presenter.
 */
package com.hyphenate.easeim.section.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.adapter.ChatMessageAdapter;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeim.section.group.GroupHelper;
import com.hyphenate.easeim.section.group.activity.GroupDetailActivity;
import com.hyphenate.easeui.EaseIM;
import com.hyphenate.easeui.biz.CacheUserManager;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.interfaces.MessageListItemClickListener;
import com.hyphenate.easeui.manager.EaseAtMessageHelper;
import com.hyphenate.easeui.manager.EaseVoiceRecorder;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.modules.chat.presenter.EaseHandleMessagePresenterImpl;
import com.hyphenate.easeui.modules.chat.presenter.IHandleMessageView;
import com.hyphenate.easeui.provider.EaseUserProfileProvider;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowVoicePlayer;
import com.othershe.combinebitmap.CombineBitmap;
import com.othershe.combinebitmap.layout.WechatLayoutManager;
import com.ralnoria.common.base.BaseAgoraManager;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.data.entity.DataResponse;
import com.ralnoria.common.data.event.CommentEvent;
import com.ralnoria.common.data.event.ModifyGroupEvent;
import com.ralnoria.common.data.event.MuteEvent;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UphillResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.MyRoundImageView;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;

import io.agora.blue.wela.Events;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Chat screen of one conversation (chatType 1 single, 2 group): the messages, text, image and
 * voice sending, @-mentions in groups, the up-hill user count and the global-mute strip. While it
 * is open its conversation is {@link Constant#curConversationId}, the target of the handset's
 * talk key (SppConnectEvent 11 down, 12 up), which records and sends a voice message.
 */
public class ChatActivity extends BaseInitActivity implements IHandleMessageView, MessageListItemClickListener {
    /**
     * Request codes for the two result screens; onActivityResult tells the member pick from the
     * image pick by them, so they must differ.
     */
    private static final int REQUEST_CODE_PICK_AT = 11;
    private static final int REQUEST_CODE_IMAGE = 12;

    ImageView ivBack;
    MyRoundImageView ivAvatar;
    TextView tvTitleName;
    TextView tvTitleName2;
    ImageView ivRight;
    ImageView ivRight2;
    ImageView ivRight3;
    TextView tvLeft;
    TextView tvRight3;
    LinearLayout layoutRight;
    View layoutTest;
    View layout_mute;
    LinearLayout layoutUphill;
    TextView tvNumber;

    /**
     * Both come from the start intent in initIntent, which runs before initView, so every later
     * step can use them; chatType falls back to a single chat when the extra is missing.
     */
    private String conversationId;
    private int chatType;
    private RecyclerView rvMessage;
    private EditText etMessage;
    private View llRecorder;
    private ImageView micImage;
    private TextView recordingHint;
    private ChatMessageAdapter messageAdapter;
    private EaseHandleMessagePresenterImpl presenter;
    private EaseVoiceRecorder voiceRecorder;
    private PowerManager.WakeLock wakeLock;
    private Drawable[] micImages;
    private Disposable mDisposable;
    /**
     * True only between onResume and onPause; talk-key events are ignored while it is false.
     */
    private boolean isResume;
    /**
     * True while a recording runs; keyDown sets it and keyUp or cancelVoice clear it, so a second
     * press or a release without a press does nothing.
     */
    private boolean isSendVoice;
    /** App ids of the users currently in up-hill mode in this chat's channel. */
    private String[] upHillIds = new String[0];
    /** @-mentioned members picked for the text being typed: username to display name. */
    private final Map<String, String> atUsers = new LinkedHashMap<>();
    /** The em_at_list value for the text message being sent, or null. */
    private String pendingAtList;

    /**
     * The extra keys written here must match the ones initIntent reads.
     */
    public static void actionStart(Context context, String conversationId, int chatType) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("conversationId", conversationId);
        intent.putExtra("chatType", chatType);
        context.startActivity(intent);
    }

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        conversationId = intent.getStringExtra("conversationId");
        chatType = intent.getIntExtra("chatType", EaseCommonUtils.CHAT_TYPE_SINGLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setNeedOnBus(true);
        // Set here and again in onResume, so that coming back after another chat screen took it
        // makes this conversation the target again.
        Constant.curConversationId = conversationId;
        ViewGroup container = findViewById(R.id.fl_fragment);
        // Inflated without attaching and then added by hand, so the body's views can be looked up
        // from the returned view.
        View body = LayoutInflater.from(this).inflate(R.layout.chat_layout_body, container, false);
        container.addView(body);
        rvMessage = body.findViewById(R.id.rv_message);
        etMessage = body.findViewById(R.id.et_sendmessage);
        llRecorder = body.findViewById(R.id.ll_recorder);
        micImage = body.findViewById(R.id.mic_image);
        recordingHint = body.findViewById(R.id.recording_hint);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacks items from the bottom, so a short conversation sits next to the input and the
        // newest message is nearest it.
        layoutManager.setStackFromEnd(true);
        rvMessage.setLayoutManager(layoutManager);
        messageAdapter = new ChatMessageAdapter();
        messageAdapter.setItemClickListener(this);
        rvMessage.setAdapter(messageAdapter);

        ivBack.setVisibility(View.VISIBLE);
        ivRight.setVisibility(View.VISIBLE);
        layoutUphill.setVisibility(View.GONE);
        setTitleAndAvatar();
        // Called once with null to draw the mute strip and icon at start; the handler does not
        // read its argument.
        onMuteEvent(null);

        // The presenter is set up after the adapter exists, because its send callbacks call
        // loadMessages, which fills the adapter.
        presenter = new EaseHandleMessagePresenterImpl();
        presenter.attachView(this);
        presenter.setupWithToUser(chatType, conversationId);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Four frames of the recording animation; micImageHandler shows the frame whose index
        // arrives as msg.what and ignores any index outside 0 to 3.
        micImages = new Drawable[]{
                getResources().getDrawable(R.drawable.ease_record_animate_01),
                getResources().getDrawable(R.drawable.ease_record_animate_02),
                getResources().getDrawable(R.drawable.ease_record_animate_03),
                getResources().getDrawable(R.drawable.ease_record_animate_04)
        };
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // A dim-screen wake lock held only while recording; stopRecording, cancelVoice and the
        // failure path in startRecording each release it if held.
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "chat");
        // The recorder reports to micImageHandler, which runs on the main looper and so may touch
        // the mic view.
        voiceRecorder = new EaseVoiceRecorder(micImageHandler);

        findViewById(R.id.btn_send).setOnClickListener(v -> sendText());
        findViewById(R.id.iv_picture).setOnClickListener(v ->
                startActivityForResult(new Intent(this, ImageGridActivity.class), REQUEST_CODE_IMAGE));
        // A press starts recording; a release above the button (negative y) cancels it, a release
        // on or below it sends, and a system cancel discards. Every action returns true so the
        // whole gesture stays with this button.
        findViewById(R.id.btn_press_to_speak).setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    keyDown();
                    return true;
                case MotionEvent.ACTION_UP:
                    if (event.getY() < 0) {
                        cancelVoice();
                    } else {
                        keyUp();
                    }
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    cancelVoice();
                    return true;
                default:
                    return true;
            }
        });
        etMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing a single "@" in a group opens the member picker.
                if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP && count == 1 && before == 0
                        && s.charAt(start) == '@') {
                    // The picked member comes back in onActivityResult under REQUEST_CODE_PICK_AT
                    // and is inserted after the typed "@".
                    PickAtUserActivity.actionStartForResult(ChatActivity.this, conversationId, REQUEST_CODE_PICK_AT);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        LiveDataBus bus = LiveDataBus.get();
        // Any message change reloads the whole list from the stored conversation.
        bus.with("message_change", EaseEvent.class).observe(this, event -> loadMessages());
        bus.with("group_change", EaseEvent.class).observe(this, event -> {
            // Closes the screen only when a leave event arrives and this group is gone from the
            // local group list, so leaving another group keeps it open.
            if (event != null && event.isGroupLeave() && chatType == EaseCommonUtils.CHAT_TYPE_GROUP
                    && DemoHelper.getInstance().getGroupManager().getGroup(conversationId) == null) {
                finish();
            }
        });
        loadMessages();
        // Fetches the up-hill count at once and then every 60 seconds, delivered on the main
        // thread; the empty error handler keeps an error from reaching the app's crash handler.
        // Disposed in onDestroy.
        mDisposable = Observable.interval(0, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> refreshUphill(), throwable -> {
                });
    }

    /** Shows the stored messages of this conversation and marks them read. */
    private void loadMessages() {
        // The last argument asks the SDK to create the conversation if it does not exist yet, so a
        // first chat shows an empty list instead of returning.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId,
                chatType == EaseCommonUtils.CHAT_TYPE_GROUP ? EMConversation.EMConversationType.GroupChat
                        : EMConversation.EMConversationType.Chat, true);
        if (conversation == null) {
            return;
        }
        // The unread count is read before marking all read, since marking clears it;
        // conversation_read is posted only when something was unread, so repeated reloads do not
        // post it again.
        boolean hadUnread = conversation.getUnreadMsgCount() > 0;
        conversation.markAllMessagesAsRead();
        messageAdapter.setData(conversation.getAllMessages());
        if (messageAdapter.getItemCount() > 0) {
            rvMessage.scrollToPosition(messageAdapter.getItemCount() - 1);
        }
        if (hadUnread) {
            LiveDataBus.get().with("conversation_read").postValue(new EaseEvent("conversation_read", EaseEvent.TYPE.MESSAGE));
        }
    }

    private void setTitleAndAvatar() {
        // Group: the name from GroupHelper and a placeholder icon first, then, once member avatars
        // arrive, a combined grid of them (size 30, gap 1) drawn over it. The callback does
        // nothing if the screen is already finishing.
        if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP) {
            tvTitleName.setText(GroupHelper.getGroupName(conversationId));
            ivAvatar.setImageResource(R.mipmap.ic_group);
            CacheUserManager.getInstance().fetchAvatarsByGroupId(conversationId, (groupId, avatars) -> {
                if (isFinishing()) {
                    return;
                }
                CombineBitmap.init(mContext)
                        .setLayoutManager(new WechatLayoutManager())
                        .setSize(30)
                        .setGap(1)
                        .setGapColor(getResources().getColor(com.ralnoria.common.R.color.bg_avatar))
                        .setUrls(avatars.toArray(new String[avatars.size()]))
                        .setImageView(ivAvatar)
                        .build();
            });
            return;
        }
        // Single chat: the title is the stored comment for the peer's app id, else the profile
        // nickname, else the raw conversation id; the avatar comes from the profile provider and
        // may be null.
        String title = CommentManager.getInstance().getCommentByUserId(this, CommonUtils.getAppIdByImId(conversationId));
        String avatar = null;
        EaseUserProfileProvider provider = EaseIM.getInstance().getUserProvider();
        EaseUser user = provider == null ? null : provider.getUser(conversationId);
        if (user != null) {
            avatar = user.getAvatar();
            if (TextUtils.isEmpty(title)) {
                title = user.getNickname();
            }
        }
        tvTitleName.setText(TextUtils.isEmpty(title) ? conversationId : title);
        ImageHelper.loadAvatar(ivAvatar, avatar);
    }

    /** Counts the users in up-hill mode on this chat's channel. */
    private void refreshUphill() {
        String channel = getChannel();
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        // Each response item whose group id contains this conversation id supplies the user ids,
        // and if several match the last one wins. Example: one match with three ids shows 3 and
        // makes the strip visible; no match gives 0 and hides it. Errors leave the old count and
        // ids in place.
        startTask(CommonBiz.getInstance().getGroupUser(new String[]{channel}), (DataResponse<List<UphillResponse>> response) -> {
            String[] ids = new String[0];
            if (response != null && response.data != null) {
                for (UphillResponse uphill : response.data) {
                    if (uphill.getGroupId() != null && uphill.getGroupId().contains(conversationId)
                            && uphill.getUserIds() != null) {
                        ids = uphill.getUserIds();
                    }
                }
            }
            // Kept for the settings screens and the up-hill user list, which receive it as it
            // stands.
            upHillIds = ids;
            tvNumber.setText(String.valueOf(ids.length));
            layoutUphill.setVisibility(ids.length > 0 ? View.VISIBLE : View.GONE);
        }, throwable -> {
        });
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.iv_avatar) {
            if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP) {
                openSettings();
            } else {
                EaseUser user = DemoHelper.getInstance().getUserInfo(conversationId);
                if (user == null) {
                    user = new EaseUser(conversationId);
                }
                // Contact 0 marks a friend and 3 is used otherwise; a user without stored info
                // gets a fresh EaseUser so the detail screen still opens.
                user.setContact(DemoHelper.getInstance().getModel().isContact(conversationId) ? 0 : 3);
                ContactDetailActivity.actionStart(mContext, user);
            }
        } else if (id == R.id.iv_right || id == R.id.iv_right2) {
            openSettings();
        } else if (id == R.id.layout_right) {
            enterUpHillMode();
        } else if (id == R.id.layout_uphill) {
            // In a group the strip lists the up-hill users; in a single chat it switches straight
            // to up-hill mode.
            if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP) {
                startActivity(UphillUserActivity.newIntent(mContext, conversationId, upHillIds));
            } else {
                enterUpHillMode();
            }
        } else if (id == R.id.tv_test_key_down) {
            // The test keys drive the same keyDown and keyUp as the handset's talk key.
            keyDown();
        } else if (id == R.id.tv_test_key_up) {
            keyUp();
        }
    }

    private void openSettings() {
        if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP) {
            // Passes the latest polled up-hill ids, which stay empty until the first poll answers.
            GroupDetailActivity.actionStart(mContext, conversationId, upHillIds);
        } else {
            SingleChatSetActivity.actionStart(mContext, conversationId);
        }
    }

    /** The talk channel of this chat: the group id, or "smallerImId-largerImId" for a single chat. */
    private String getChannel() {
        try {
            return AgoraManager.getInstance().getChannnelByConversationId(this, conversationId, chatType);
        } catch (RuntimeException e) {
            // non-numeric IM ids have no channel
            return null;
        }
    }

    private void enterUpHillMode() {
        // Stores the channel, null when there is none, as the up-hill mode id before switching
        // screens, then finishes so this screen does not stay beneath it.
        UpHillModelManager.getInstance().setUpHillModeId(getChannel());
        UpHillModeChatActivity.actionStart(this, conversationId, chatType);
        finish();
    }

    private void sendText() {
        String content = etMessage.getText().toString();
        // Text that is blank after trimming is not sent.
        if (TextUtils.isEmpty(content.trim())) {
            return;
        }
        pendingAtList = null;
        // For a group with picked members the @ list is built: the all-members marker when that
        // entry was picked and "@" plus its text is still present, otherwise a JSON array of the
        // usernames whose "@name" is still in the text. Example: u1 shown as Ann and u2 as Bo
        // picked, text "@Ann hi" gives ["u1"]; an empty array leaves no list.
        if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP && !atUsers.isEmpty()) {
            String allMembers = getString(R.string.all_members);
            if (atUsers.containsKey(allMembers) && content.contains("@" + allMembers)) {
                pendingAtList = EaseAtMessageHelper.MESSAGE_ATTR_VALUE_AT_MSG_ALL;
            } else {
                JSONArray array = new JSONArray();
                for (Map.Entry<String, String> entry : atUsers.entrySet()) {
                    if (content.contains("@" + entry.getValue())) {
                        array.put(entry.getKey());
                    }
                }
                if (array.length() > 0) {
                    pendingAtList = array.toString();
                }
            }
        }
        // pendingAtList is set only around this call; addMsgAttrBeforeSend puts it on text
        // messages while it is set, and clearing it afterwards keeps it off any later send.
        presenter.sendTextMessage(content);
        pendingAtList = null;
        atUsers.clear();
        etMessage.setText("");
        loadMessages();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result without data changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_AT) {
            String username = data.getStringExtra("username");
            if (TextUtils.isEmpty(username)) {
                return;
            }
            // The display name is the picker's nickname, else the username, replaced by the stored
            // nickname where one exists, except for the all-members entry.
            String name = TextUtils.isEmpty(data.getStringExtra("nickname")) ? username : data.getStringExtra("nickname");
            if (!username.equals(getString(R.string.all_members))) {
                EaseUser user = DemoHelper.getInstance().getUserInfo(username);
                if (user != null && !TextUtils.isEmpty(user.getNickname())) {
                    name = user.getNickname();
                }
            }
            atUsers.put(username, name);
            // getSelectionStart is -1 when there is no selection, so the name then goes in at the
            // start.
            int cursor = Math.max(etMessage.getSelectionStart(), 0);
            etMessage.getText().insert(cursor, name + " ");
        } else if (requestCode == REQUEST_CODE_IMAGE) {
            String path = data.getStringExtra("path");
            Uri uri;
            // A path naming an existing file wins over a uri string; with neither, nothing is
            // sent.
            if (!TextUtils.isEmpty(path) && new File(path).isFile()) {
                uri = Uri.fromFile(new File(path));
            } else if (!TextUtils.isEmpty(data.getStringExtra("uri"))) {
                uri = Uri.parse(data.getStringExtra("uri"));
            } else {
                return;
            }
            presenter.sendImageMessage(uri);
            loadMessages();
        }
    }

    /** Starts recording a voice message to this chat (talk key pressed). */
    private void keyDown() {
        if (isSendVoice) {
            return;
        }
        // Set before any other step, so a repeated key down is ignored even if starting fails
        // below; keyUp or cancelVoice still clears it.
        isSendVoice = true;
        BaseAgoraManager.getInstance().setLocalPlay(true);
        // Saves the start value that addMsgAttrBeforeSend later puts on the voice message as
        // rtcBegin.
        BaseAgoraManager.getInstance().setRtcBeginVoice();
        try {
            EaseChatRowVoicePlayer voicePlayer = EaseChatRowVoicePlayer.getInstance(this);
            // Stops a voice message that is playing before the recorder starts.
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
            }
            startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops recording and sends the clip (talk key released). */
    private void keyUp() {
        if (!isSendVoice) {
            return;
        }
        isSendVoice = false;
        BaseAgoraManager.getInstance().setLocalPlay(false);
        try {
            int length = stopRecording();
            // stopRecoding returns the length: FILE_INVALID means recording had no permission, a
            // value above zero is sent as a voice message of that length, and anything else counts
            // as too short.
            if (length == EaseVoiceRecorder.FILE_INVALID) {
                ToastHelper.show(R.string.Recording_without_permission);
            } else if (length > 0) {
                presenter.sendVoiceMessage(Uri.parse(voiceRecorder.getVoiceFilePath()), length);
                loadMessages();
            } else {
                ToastHelper.show(R.string.The_recording_time_is_too_short);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Stops recording and throws the clip away (press-to-speak cancelled). */
    private void cancelVoice() {
        if (!isSendVoice) {
            return;
        }
        isSendVoice = false;
        BaseAgoraManager.getInstance().setLocalPlay(false);
        // Undoes what startRecording set up (indicator and wake lock) and drops the file; nothing
        // is sent and no toast is shown.
        llRecorder.setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        try {
            voiceRecorder.discardRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startRecording() {
        // Without external storage nothing records, and isSendVoice stays set until the release.
        if (!EaseCommonUtils.isSdcardExist()) {
            ToastHelper.show(R.string.Send_voice_need_sdcard_support);
            return;
        }
        try {
            // The wake lock and indicator come before the recorder starts, so the catch below can
            // undo both together with the half-made recording.
            wakeLock.acquire();
            llRecorder.setVisibility(View.VISIBLE);
            recordingHint.setText(getString(R.string.move_up_to_cancel));
            voiceRecorder.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            voiceRecorder.discardRecording();
            llRecorder.setVisibility(View.INVISIBLE);
            ToastHelper.show(R.string.recoding_fail);
        }
    }

    private int stopRecording() {
        llRecorder.setVisibility(View.INVISIBLE);
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        // The indicator is hidden and the lock released before the length is read, so a throw from
        // the recorder still leaves the screen tidy.
        return voiceRecorder.stopRecoding();
    }

    /**
     * Bound to the main looper; onDestroy removes its pending messages so no frame is drawn after
     * the screen is gone.
     */
    private final Handler micImageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            if (micImages != null && index >= 0 && index < micImages.length && micImage != null) {
                micImage.setImageDrawable(micImages[index]);
            }
        }
    };

    @Override
    public void addMsgAttrBeforeSend(EMMessage message) {
        // Every message gets rtcBegin: a voice message uses the value saved at keyDown when it is
        // above 100, any other case the send time in milliseconds. Example: a text or image
        // message always gets the current time.
        if (message.getType() == EMMessage.Type.VOICE && BaseAgoraManager.getInstance().getRtcBeginVoice() > 100) {
            message.setAttribute("rtcBegin", BaseAgoraManager.getInstance().getRtcBeginVoice());
        } else {
            message.setAttribute("rtcBegin", System.currentTimeMillis());
        }
        // Only text messages carry the @ list, and only while sendText has it set.
        if (message.getType() == EMMessage.Type.TXT && pendingAtList != null) {
            message.setAttribute(EaseAtMessageHelper.MESSAGE_ATTR_AT_MSG, pendingAtList);
        }
    }

    @Override
    public void sendMessageFail(String message) {
        // Shows a fixed failure toast and reloads, so the failed message's state is drawn.
        ToastHelper.show("发送失败");
        loadMessages();
    }

    @Override
    public void sendMessageFinish(EMMessage message) {
        loadMessages();
        // Tells other screens that messages changed; this screen observes the same key and reloads
        // once more.
        LiveDataBus.get().with("message_change").postValue(new EaseEvent("message_change", EaseEvent.TYPE.MESSAGE));
    }

    @Override
    public void deleteLocalMessageSuccess(EMMessage message) {
        loadMessages();
    }

    @Override
    public void createThumbFileFail(String message) {
    }

    @Override
    public Context context() {
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteEvent(MuteEvent event) {
        // The strip shows when everyone is muted. The right icon shows when everyone is muted or
        // this chat is: for a group its list holds FULL_GROUP_MUTE, for a single chat the peer's
        // app id is in the mute list.
        boolean allMute = MuteManager.getInstance().isAllMute(this);
        layout_mute.setVisibility(allMute ? View.VISIBLE : View.GONE);
        boolean muted;
        if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP) {
            List<String> list = MuteManager.getInstance().getGroupDatas(this).get(conversationId);
            muted = list != null && list.contains(MuteManager.FULL_GROUP_MUTE);
        } else {
            muted = MuteManager.getInstance().getDatas(this).contains(CommonUtils.getAppIdByImId(conversationId));
        }
        ivRight2.setVisibility(allMute || muted ? View.VISIBLE : View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSppConnectEvent(SppConnectEvent event) {
        // Ignored while paused, so a talk key press reaches only the chat in the foreground.
        if (!isResume) {
            return;
        }
        if (event.status == Events.EVENT_ON_DEVICE_PPT_KEY_DOWN) {
            keyDown();
        } else if (event.status == Events.EVENT_ON_DEVICE_PPT_KEY_UP) {
            keyUp();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onModifyGroupEvent(ModifyGroupEvent event) {
        // Only a change to this group redraws the title and the combined avatar.
        if (chatType == EaseCommonUtils.CHAT_TYPE_GROUP && TextUtils.equals(conversationId, event.mGroupId)) {
            setTitleAndAvatar();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // A changed comment can alter the title and the names shown in message rows, so both are
        // redrawn.
        setTitleAndAvatar();
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
        // Takes back the talk-key target and reloads, which also marks messages read on return.
        Constant.curConversationId = conversationId;
        loadMessages();
    }

    @Override
    protected void onPause() {
        isResume = false;
        // A recording in progress is stopped and sent when the screen pauses; keyUp does nothing
        // if none is running.
        keyUp();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        micImageHandler.removeCallbacksAndMessages(null);
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        if (presenter != null) {
            presenter.detachView();
        }
        // Clears the global target only if no other chat screen has taken it since.
        if (TextUtils.equals(Constant.curConversationId, conversationId)) {
            Constant.curConversationId = "";
        }
        super.onDestroy();
    }
}
