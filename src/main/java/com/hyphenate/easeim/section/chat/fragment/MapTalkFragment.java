package com.hyphenate.easeim.section.chat.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.hyphenate.easeim.section.chat.activity.MapTalkUserActivity;
import com.hyphenate.easeim.section.chat.dialog.DialogLockScreen;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.microsoft.maps.MyMapView;
import com.ralnoria.common.data.event.LockScreenEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.slideunlock.SlideToggleView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Talk map of up-hill mode (type "1": the people in up-hill mode in this talk), of a group's map
 * mode (type "2": the members sharing their position) and of the self test (type "5": only me).
 * The device's position is sent to the server and the pins are reloaded every REFRESH_SECONDS
 * while the view exists. Holding the wave button (or the headset's key) talks; the slide switch
 * locks the screen (LockScreenEvent), and after the host's idle time lockScreen() covers it.
 */
public class MapTalkFragment extends MapBaseFragment {

    @BindView(R.id.iv_chat_my_voice)
    ImageView ivChatMyVoice;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.mic_image)
    ImageView micImage;
    @BindView(R.id.layout_test)
    View layoutTest;
    @BindView(com.ralnoria.common.R.id.ll_menu)
    RelativeLayout llMenu;
    @BindView(R.id.slide_lock)
    SlideToggleView slideLock;
    @BindView(R.id.ll_lock_title)
    LinearLayout llLockTitle;
    @BindView(R.id.iv_lock_on)
    ImageView ivLockOn;
    @BindView(R.id.iv_lock_off)
    ImageView ivLockOff;
    @BindView(R.id.ll_lock_cover)
    LinearLayout llLockCover;
    @BindView(R.id.layout_location_my)
    CardView locationMy;
    @BindView(R.id.layout_uphill)
    LinearLayout llUphill;
    @BindView(R.id.tv_uphill_nicknames)
    TextView tvUphiiNicknames;
    @BindView(R.id.tv_people_number)
    TextView tvPeopleNumber;

    private boolean mLock;
    private DialogLockScreen mLockDialog;
    /** The people on the map, for the up-hill bar. */
    private final ArrayList<UserResponse> mUsers = new ArrayList<>();

    /**
     * @param type           Constant.Map.TYPE_UP_HILL, TYPE_GROUP_MAP_MODE or TYPE_GUIDE
     * @param conversationId the talk's conversation (type "1"), the group id (type "2") or my IM id
     * @param chatType       1 single chat, 2 group
     */
    public static MapTalkFragment newInstance(String type, String conversationId, int chatType) {
        MapTalkFragment fragment = new MapTalkFragment();
        fragment.setArguments(args(type, conversationId, chatType));
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_map_talk;
    }

    @Override
    protected void initView(View rootView) {
        // built in code: the layout has no map view
        mapView = new MyMapView(getActivity());
        ((ViewGroup) rootView).addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // while locked the map takes no touches
        mapView.setOnTouchListener((v, event) -> mLock);
        initMap(1);

        mLock = false;
        slideLock.setOn(false);
        slideLock.setSlideToggleListener((v, isOn) -> setLock(isOn));
        showLock();
        boolean group = Constant.Map.TYPE_GROUP_MAP_MODE.equals(mType);
        // the group map only shows where the members are
        waveview.setVisibility(group ? View.GONE : View.VISIBLE);
        llLockCover.setVisibility(group ? View.GONE : View.VISIBLE);
        llUphill.setVisibility(Constant.Map.TYPE_GUIDE.equals(mType) ? View.GONE : View.VISIBLE);
        showUphillBar();

        beginInterval();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    // ---- lock ----

    private void setLock(boolean lock) {
        mLock = lock;
        showLock();
        EventBus.getDefault().post(new LockScreenEvent(lock));
    }

    /** Locked: the lock title shows and the menu and the up-hill bar take no taps. */
    private void showLock() {
        llLockTitle.setVisibility(mLock ? View.VISIBLE : View.GONE);
        ivLockOn.setVisibility(mLock ? View.VISIBLE : View.GONE);
        ivLockOff.setVisibility(mLock ? View.GONE : View.VISIBLE);
        llMenu.setVisibility(mLock ? View.INVISIBLE : View.VISIBLE);
        llUphill.setEnabled(!mLock);
    }

    /** Covers the screen (the host calls this after the idle time while locked). */
    public void lockScreen() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (mLockDialog == null) {
            mLockDialog = new DialogLockScreen(getActivity());
        }
        if (!mLockDialog.isShowing()) {
            mLockDialog.show();
        }
    }

    /** The group's members (type "2"), the people in this talk's up-hill channel (type "1") or me (type "5"). */
    @Override
    void loadUsers() {
        if (Constant.Map.TYPE_GROUP_MAP_MODE.equals(mType)) {
            if (TextUtils.isEmpty(mConversationId)) {
                showUsers(null);
                return;
            }
            startTask(CommonBiz.getInstance().coordsGroup(mConversationId), response -> {
                List<UserResponse> users = response.data == null ? null : response.data.getContent();
                showUsers(users);
            }, throwable -> defOnError(throwable, false));
        } else if (Constant.Map.TYPE_UP_HILL.equals(mType)) {
            // the people reported online in this talk's up-hill channel
            String channel = UpHillModelManager.getInstance().getChannelId();
            if (TextUtils.isEmpty(channel)) {
                channel = AgoraManager.getInstance().getChannnelByConversationId(getActivity(), mConversationId, mChatType);
            }
            if (TextUtils.isEmpty(channel)) {
                showUsers(null);
                return;
            }
            startTask(CommonBiz.getInstance().coordsGroupUpHill(channel), response -> {
                List<UserResponse> users = response.data == null ? null : response.data.getContent();
                showUsers(users);
            }, throwable -> defOnError(throwable, false));
        } else {
            String myId = myId();
            if (TextUtils.isEmpty(myId)) {
                showUsers(null);
                return;
            }
            startTask(CommonBiz.getInstance().coordsUser(myId), response -> showUsers(response.data),
                    throwable -> defOnError(throwable, false));
        }
    }

    @Override
    void onUsersShown(List<UserResponse> shown) {
        mUsers.clear();
        mUsers.addAll(shown);
        showUphillBar();
    }

    /** Number of people on the map and their names. */
    private void showUphillBar() {
        if (tvPeopleNumber == null) {
            return;
        }
        tvPeopleNumber.setText(getString(R.string.map_people_number, mUsers.size()));
        StringBuilder names = new StringBuilder();
        for (UserResponse user : mUsers) {
            if (names.length() > 0) {
                names.append("、");
            }
            names.append(StringUtils.null2Length0(displayName(user)));
        }
        tvUphiiNicknames.setText(names.toString());
    }

    @OnClick({R.id.layout_location_my, R.id.layout_uphill, R.id.tv_test_key_down, R.id.tv_test_key_up})
    @Override
    public void onClickView(View view) {
        if (view.getId() == R.id.layout_uphill) {
            if (!mLock && getActivity() != null) {
                startActivity(MapTalkUserActivity.newIntent(getActivity(), new ArrayList<>(mUsers)));
            }
            return;
        }
        super.onClickView(view);
    }

    /** The headset's talk key works the button while this map exists. */
    @Override
    boolean talkKeyWorks() {
        return getView() != null;
    }

    @Override
    public void onDestroyView() {
        if (mLockDialog != null && mLockDialog.isShowing()) {
            mLockDialog.dismiss();
        }
        mLockDialog = null;
        super.onDestroyView();
    }
}
