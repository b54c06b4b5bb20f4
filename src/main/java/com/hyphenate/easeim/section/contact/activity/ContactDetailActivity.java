/*
 * Shows a user's profile and adapts its actions to whether that user is the current user, a friend
 * or a stranger. actionStart packs the EaseUser and a friend flag into the intent. initIntent
 * reads them back and may upgrade the flag from the local contact table, and initView picks the
 * visible rows from the result. initData wires each view model's result either to a
 * "contact_change" LiveDataBus post or to a toast, then fetches the profile from the server
 * through loadUserDetail. Clicks start delete, blacklist, add-friend, note and chat actions, and
 * two EventBus handlers refresh the profile or switch the screen to friend mode.
 */
package com.hyphenate.easeim.section.contact.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.ui.login.ModifyFriendNoteActivity;
import com.example.zhouwei.library.CustomPopWindow;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.db.DemoDbHelper;
import com.hyphenate.easeim.common.interfaceOrImplement.OnResourceParseCallback;
import com.hyphenate.easeim.common.livedatas.LiveDataBus;
import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.activity.ChatActivity;
import com.hyphenate.easeim.section.contact.viewmodels.AddContactViewModel;
import com.hyphenate.easeim.section.contact.viewmodels.ContactBlackViewModel;
import com.hyphenate.easeim.section.contact.viewmodels.ContactDetailViewModel;
import com.hyphenate.easeim.section.group.activity.SelectContactActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.model.EaseEvent;
import com.hyphenate.easeui.widget.EaseImageView;
import com.ralnoria.common.data.event.FlushUserDetailEvent;
import com.ralnoria.common.data.event.FriendRequestAcceptedEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.widget.ImageHelper;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.dialog.MyAlertDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContactDetailActivity extends BaseInitActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(com.hyphenate.easeui.R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.avatar_user)
    EaseImageView avatarUser;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(com.ralnoria.common.R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.tv_birth)
    TextView tvBirth;
    @BindView(R.id.layout_account)
    View layoutAccount;
    @BindView(R.id.view_line_layout_account)
    View viewLineLayoutAccount;
    @BindView(R.id.layout_mobile)
    View layoutMobile;
    @BindView(R.id.view_line_layout_mobile)
    View viewLineLayoutMobile;
    @BindView(R.id.layout_birthday)
    View layoutBirthday;
    @BindView(R.id.view_line_layout_birthday)
    View viewLineLayoutBirthday;
    @BindView(R.id.layout_note)
    View layoutNote;
    @BindView(R.id.iv_black_switch)
    ImageView ivBlackSwitch;
    @BindView(R.id.view_line_layout_note)
    View viewLineLayoutNote;
    @BindView(R.id.layout_switch_black)
    View layoutSwitchBlack;
    @BindView(R.id.view_line_layout_switch_black)
    View viewLineLayoutSwitchBlack;
    @BindView(R.id.btn_add_contact)
    LinearLayout btnAddContact;
    @BindView(R.id.btn_chat)
    LinearLayout btnChat;

    /**
     * The user passed in the intent. loadUserDetail dereferences it without a null check, while
     * the other methods fall back to an empty username.
     */
    private EaseUser mUser;
    /**
     * Chooses between friend mode and add-friend mode, and can flip to true later on a
     * FriendRequestAcceptedEvent.
     */
    private boolean mIsFriend;
    private ContactDetailViewModel viewModel;
    private AddContactViewModel addContactViewModel;
    private ContactBlackViewModel blackViewModel;
    /**
     * Created on the first tap of the more icon and reused afterwards.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * A null user gets a toast instead of opening the screen. A contact field of 0 counts as a
     * friend; any other value, such as the 1 that initFriendView reads as blacklisted, counts as
     * not a friend.
     */
    public static void actionStart(Context context, EaseUser user) {
        if (user == null) {
            ToastHelper.show(R.string.not_have_user);
            return;
        }

        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra("user", user);
        if (user.getContact() == 0) {
            intent.putExtra("isFriend", true);
        } else {
            intent.putExtra("isFriend", false);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, except the caller states the friend flag directly.
     */
    public static void actionStart(Context context, EaseUser user, boolean isFriend) {
        if (user == null) {
            ToastHelper.show(R.string.not_have_user);
            return;
        }

        Intent intent = new Intent(context, ContactDetailActivity.class);
        intent.putExtra("user", user);
        intent.putExtra("isFriend", isFriend);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.demo_activity_friends_contact_detail;
    }

    /**
     * Must run before initView and initData, which read both fields. An absent flag defaults to
     * true. A false flag is rechecked against the usernames in the local contact table, so a user
     * opened as a stranger who is already stored as a contact is shown as a friend; a true flag is
     * never downgraded here.
     */
    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mUser = (EaseUser) getIntent().getSerializableExtra("user");
        mIsFriend = getIntent().getBooleanExtra("isFriend", true);
        if (!mIsFriend && mUser != null) {
            List<String> names = null;
            // When the DAO is null, names stays null and the user stays a non-friend.
            if (DemoDbHelper.getInstance(mContext).getUserDao() != null) {
                names = DemoDbHelper.getInstance(mContext).getUserDao().loadContactUsers();
            }
            if (names != null && names.contains(mUser.getUsername())) {
                mIsFriend = true;
            } else {
                mIsFriend = false;
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // The two @Subscribe handlers at the end of the class depend on this flag being set.
        setNeedOnBus(true);
        ivBack.setVisibility(View.VISIBLE);
        // An empty name keeps the null-user case out of the current-user comparisons below.
        String toChatUsername = mUser == null ? "" : mUser.getUsername();
        // The more menu (recommend, delete) is offered only for a friend who isn't the current
        // user.
        if (mIsFriend && !TextUtils.equals(DemoHelper.getInstance().getCurrentUser(), toChatUsername)) {
            ivRight.setImageResource(R.mipmap.ic_chat_more);
            ivRight.setVisibility(View.VISIBLE);
        } else {
            ivRight.setVisibility(View.GONE);
        }

        // Own profile: no add or chat buttons, and no note or blacklist rows.
        if (TextUtils.equals(DemoHelper.getInstance().getCurrentUser(), toChatUsername)) {
            btnAddContact.setVisibility(View.GONE);
            btnChat.setVisibility(View.GONE);
            layoutAccount.setVisibility(View.VISIBLE);
            layoutBirthday.setVisibility(View.VISIBLE);
            layoutNote.setVisibility(View.GONE);
            layoutSwitchBlack.setVisibility(View.GONE);
            viewLineLayoutAccount.setVisibility(View.VISIBLE);
            viewLineLayoutBirthday.setVisibility(View.VISIBLE);
            viewLineLayoutNote.setVisibility(View.GONE);
            viewLineLayoutSwitchBlack.setVisibility(View.GONE);
        } else {
            if (mIsFriend) {
                initFriendView();
            } else {
                // Stranger: only the add-friend button and the profile header remain; every detail
                // row and its divider is hidden.
                btnAddContact.setVisibility(View.VISIBLE);
                btnChat.setVisibility(View.GONE);
                layoutAccount.setVisibility(View.GONE);
                layoutMobile.setVisibility(View.GONE);
                layoutBirthday.setVisibility(View.GONE);
                layoutNote.setVisibility(View.GONE);
                layoutSwitchBlack.setVisibility(View.GONE);
                viewLineLayoutAccount.setVisibility(View.GONE);
                viewLineLayoutBirthday.setVisibility(View.GONE);
                viewLineLayoutMobile.setVisibility(View.GONE);
                viewLineLayoutNote.setVisibility(View.GONE);
                viewLineLayoutSwitchBlack.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared by initView and onFriendRequestAcceptedEvent. It swaps the add button for the chat
     * button and shows the detail rows. The blacklist switch is read from the in-memory contact
     * list: a cached entry whose contact field is 1 turns it on, and nothing here ever turns it
     * off.
     */
    private void initFriendView() {
        btnAddContact.setVisibility(View.GONE);
        btnChat.setVisibility(View.VISIBLE);
        // 是否是黑名单
        String toChatUsername = mUser == null ? "" : mUser.getUsername();
        EaseUser easeUser = DemoHelper.getInstance().getModel().getContactList().get(toChatUsername);
        if (easeUser != null && easeUser.getContact() == 1) {
            ivBlackSwitch.setSelected(true);
        }
        layoutAccount.setVisibility(View.VISIBLE);
        layoutMobile.setVisibility(View.VISIBLE);
        layoutBirthday.setVisibility(View.VISIBLE);
        layoutNote.setVisibility(View.VISIBLE);
        layoutSwitchBlack.setVisibility(View.VISIBLE);
        viewLineLayoutAccount.setVisibility(View.VISIBLE);
        viewLineLayoutMobile.setVisibility(View.VISIBLE);
        viewLineLayoutBirthday.setVisibility(View.VISIBLE);
        viewLineLayoutNote.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // A success from the blacklist, delete or unblacklist request posts "contact_change" of
        // type CONTACT for other observers; this screen's own views don't change on these results.
        viewModel = new ViewModelProvider(this).get(ContactDetailViewModel.class);
        viewModel.blackObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                }
            });
        });
        viewModel.deleteObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                }
            });
        });

        addContactViewModel = new ViewModelProvider(mContext).get(AddContactViewModel.class);
        addContactViewModel.getAddContact().observe(mContext, result -> {
            parseResource(result, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // A sent request disables the add button so the same request isn't sent twice;
                    // a false result changes nothing.
                    if (data) {
                        showToast(getResources().getString(R.string.em_add_contact_send_successful));
                        btnAddContact.setEnabled(false);
                    }
                }
            });
        });

        blackViewModel = new ViewModelProvider(this).get(ContactBlackViewModel.class);
        blackViewModel.resultObservable().observe(this, response -> {
            parseResource(response, new OnResourceParseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    LiveDataBus.get().with("contact_change").postValue(EaseEvent.create("contact_change", EaseEvent.TYPE.CONTACT));
                }
            });
        });

        // Runs after every observer is registered.
        loadUserDetail();
    }

    /**
     * Shows a full-width dialog at the bottom of the window. Cancel only dismisses it; confirm
     * asks viewModel to delete the contact, whose result reaches the deleteObservable observer in
     * initData.
     */
    private void showDeleteDialog(EaseUser user) {
        final MyAlertDialog dialog = new MyAlertDialog.Builder(this).setContentView(com.ralnoria.common.R.layout.dialog_deletefriend).setCancelable(true).fullWidth().setCanceledOnTouchOutside(true).showInCenter(false).show();
        // An ARGB value of zero is fully transparent, so only the dialog layout's own background
        // shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x0000000));
        getWindowManager().getDefaultDisplay();
        // Size and gravity are written to the window attributes after show() and applied with
        // setAttributes.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(params);
        dialog.findViewById(com.ralnoria.common.R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(com.hyphenate.easeui.R.id.tv_confirm).setOnClickListener(v -> {
            viewModel.deleteContact(user.getUsername());
            dialog.dismiss();
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_right, R.id.layout_note, R.id.layout_switch_black, R.id.btn_add_contact, R.id.btn_chat})
    public void onClick(View view) {
        // Empty when mUser is null, so the actions below then get an empty username.
        String toChatUsername = mUser == null ? "" : mUser.getUsername();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case com.ralnoria.common.R.id.iv_right:
                // The popup and its two listeners are built once; later taps only show it again.
                if (mCustomPopWindow == null) {
                    View popView = LayoutInflater.from(this).inflate(R.layout.pw_contact_detail, null);
                    mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                            .setView(popView)
                            .enableBackgroundDark(false)
                            .setOutsideTouchable(true)
                            .setBgDarkAlpha(1f)
                            .create();
                    popView.findViewById(R.id.layout_recommend_friend).setOnClickListener(view1 -> {
                        // 推荐好友
                        ActivityUtils.startActivity(SelectContactActivity.newIntent(this, mUser, "1", null));
                        mCustomPopWindow.dissmiss();
                    });
                    popView.findViewById(R.id.layout_del_friend).setOnClickListener(view1 -> {
                        // 删除好友
                        showDeleteDialog(mUser);
                        mCustomPopWindow.dissmiss();
                    });
                }
                int xOff = 0;
                // A negative y offset lifts the popup by the view_margin_xlarge dimension relative
                // to its usual place below the icon.
                int yOff = (int) -getResources().getDimension(com.ralnoria.common.R.dimen.view_margin_xlarge);
                mCustomPopWindow.showAsDropDown(ivRight, xOff, yOff);
                break;
            case R.id.layout_note:
                // The note screen takes the app-side id derived from the IM username, not the IM
                // username itself.
                ActivityUtils.startActivity(ModifyFriendNoteActivity.newIntent(this, CommonUtils.getAppIdByImId(toChatUsername)));
                break;
            case R.id.layout_switch_black:
                // The switch flips immediately, before the request finishes. Turning it off goes
                // through blackViewModel and turning it on goes through viewModel with false as
                // the second argument; both post "contact_change" on success.
                if (ivBlackSwitch.isSelected()) {
                    ivBlackSwitch.setSelected(false);
                    blackViewModel.removeUserFromBlackList(toChatUsername);
                } else {
                    ivBlackSwitch.setSelected(true);
                    // 加入黑名单
                    viewModel.addUserToBlackList(toChatUsername,false);
                }
                break;
            case R.id.btn_add_contact:
                // 添加好友
                addContactViewModel.addContact(toChatUsername, getResources().getString(R.string.em_add_contact_add_a_friend));
                break;
            case R.id.btn_chat:
                // 1: single chat
                ChatActivity.actionStart(mContext, toChatUsername, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Converts the IM username to the app id and fetches the profile through startTask. The
     * callback hides the loading indicator and fills the header and detail rows, turning each null
     * field into an empty string via null2Length0. Called from initData and again by both EventBus
     * handlers.
     */
    private void loadUserDetail() {
        showLoading();
        String appId = CommonUtils.getAppIdByImId(mUser.getUsername());
        startTask(CommonBiz.getInstance().userDetail(appId), response -> {
            dismissLoading();
            UserResponse userResponse = response.data;

            ImageHelper.loadAvatar(avatarUser, StringUtils.null2Length0(userResponse.getAvatarUrl()));

            String gender = userResponse.getGender();
            // Gender is matched case-sensitively against "MALE" and "FEMALE". Anything else, null
            // included, hides the icon with INVISIBLE, which keeps its space in the layout.
            if (TextUtils.equals(gender, "MALE")) {
                ivGender.setImageResource(R.mipmap.ic_boy);
                ivGender.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals(gender, "FEMALE")) {
                ivGender.setImageResource(R.mipmap.ic_girl);
                ivGender.setVisibility(View.VISIBLE);
            } else {
                ivGender.setVisibility(View.INVISIBLE);
            }

            tvName.setText(StringUtils.null2Length0(userResponse.getNickname()));
            tvAccount.setText(StringUtils.null2Length0(userResponse.getIdentifyId()));
            tvPhoto.setText(StringUtils.null2Length0(userResponse.getPhone()));
            // Region parts are joined with no separator, and null parts vanish: nation "A",
            // province null, city "B" and address "C" show "ABC".
            tvArea.setText(StringUtils.null2Length0(userResponse.getNation()) + StringUtils.null2Length0(userResponse.getProvince()) + StringUtils.null2Length0(userResponse.getCity()) + StringUtils.null2Length0(userResponse.getAddress()));
            tvSign.setText(StringUtils.null2Length0(userResponse.getSignature()));
            tvBirth.setText(StringUtils.null2Length0(userResponse.getBirthday()));
        });
    }

    /**
     * Reloads only when the event's id equals this user's app id; events about other users are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFlushUserDetailEvent(FlushUserDetailEvent event) {
        String appId = CommonUtils.getAppIdByImId(mUser == null ? "" : mUser.getUsername());
        if (TextUtils.equals(appId, event.id)) {
            loadUserDetail();
        }
    }

    /**
     * When the shown user accepted the request, switches the screen to friend mode. initFriendView
     * hides the add button and shows the chat button. The profile is then fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFriendRequestAcceptedEvent(FriendRequestAcceptedEvent event) {
        // The event carries the IM username, so it is compared with mUser's username directly,
        // unlike the app-id comparison in onFlushUserDetailEvent.
        if (mUser == null || !TextUtils.equals(mUser.getUsername(), event.username)) {
            return;
        }
        mIsFriend = true;
        // The more icon is set here because initFriendView doesn't touch it and initView sets it
        // only once.
        ivRight.setImageResource(R.mipmap.ic_chat_more);
        ivRight.setVisibility(View.VISIBLE);
        initFriendView();
        loadUserDetail();
    }
}
