package com.hyphenate.easeim.section.chat.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.VoiceAdapter;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.widget.MyCustomerAdapter;
import com.ixvalin.ultraslope.widget.MyMapFlyLayout;
import com.hyphenate.easeim.section.chat.activity.MapTalkUserActivity;
import com.hyphenate.easeim.section.chat.dialog.DialogLockScreen;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.microsoft.maps.Geopoint;
import com.microsoft.maps.MapAnimationKind;
import com.microsoft.maps.MapElementLayer;
import com.microsoft.maps.MapIcon;
import com.microsoft.maps.MapScene;
import com.microsoft.maps.MapView;
import com.microsoft.maps.MyMapView;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.biz.UserListManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.AgoraUserResponseEvent;
import com.ralnoria.common.data.event.LockScreenEvent;
import com.ralnoria.common.data.event.MuteEvent;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.JsonUtil;
import com.ralnoria.common.util.PermissionUtil;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.WaveView;
import com.ralnoria.common.widget.slideunlock.SlideToggleView;

import io.agora.openacall.AGApplication;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Talk map of up-hill mode (type "1": the people in up-hill mode in this talk), of a group's map
 * mode (type "2": the members sharing their position) and of the self test (type "5": only me).
 * The device's position is sent to the server and the pins are reloaded every REFRESH_SECONDS
 * while the view exists. Holding the wave button (or the headset's key) talks; the slide switch
 * locks the screen (LockScreenEvent), and after the host's idle time lockScreen() covers it.
 */
public class MapTalkFragment extends BaseFragment {

    private static final long REFRESH_SECONDS = 10;
    private static final double ZOOM = 14;

    @BindView(R.id.waveview)
    WaveView waveview;
    @BindView(R.id.iv_chat_my_voice)
    ImageView ivChatMyVoice;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.mic_image)
    ImageView micImage;
    @BindView(R.id.recording_hint)
    TextView recordingHint;
    @BindView(R.id.view_ease_widget_voice_recorder)
    ConstraintLayout viewEaseWidgetVoiceRecorder;
    @BindView(R.id.rv_voice)
    RecyclerView rvVoice;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(com.hyphenate.easeui.R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.layout_voice)
    RelativeLayout layoutVoice;
    @BindView(R.id.layout_test)
    View layoutTest;
    @BindView(R.id.layout_mute)
    View layout_mute;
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

    /** Built in code: the layout has no map view. */
    MapView mapView;

    private String mType;
    private String mConversationId;
    private int mChatType;

    private Disposable mDisposable;
    private LocationManager mLocationManager;
    private Location mMyLocation;
    private boolean mCentered;
    private boolean mTalking;
    private boolean mLock;
    private DialogLockScreen mLockDialog;
    /** The people on the map, for the up-hill bar. */
    private final ArrayList<UserResponse> mUsers = new ArrayList<>();

    private VoiceAdapter mVoiceAdapter;
    private MyCustomerAdapter mFlyoutAdapter;
    private final MapElementLayer mLayer = new MapElementLayer();
    /** Pins by user id, so a refresh moves them instead of rebuilding (an open flyout stays). */
    private final Map<String, MapIcon> mIcons = new HashMap<>();

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * @param type           Constant.Map.TYPE_UP_HILL, TYPE_GROUP_MAP_MODE or TYPE_GUIDE
     * @param conversationId the talk's conversation (type "1"), the group id (type "2") or my IM id
     * @param chatType       1 single chat, 2 group
     */
    public static MapTalkFragment newInstance(String type, String conversationId, int chatType) {
        MapTalkFragment fragment = new MapTalkFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("conversationId", conversationId);
        args.putInt("chatType", chatType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_map_talk;
    }

    @Override
    protected void initView(View rootView) {
        setNeedOnBus(true);
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString("type");
            mConversationId = args.getString("conversationId");
            mChatType = args.getInt("chatType");
        }
        mapView = new MyMapView(getActivity());
        ((ViewGroup) rootView).addView(mapView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // while locked the map takes no touches
        mapView.setOnTouchListener((v, event) -> mLock);
        mapView.getLayers().add(mLayer);
        mFlyoutAdapter = new MyCustomerAdapter(getActivity(), 1);
        mIcons.clear();
        mCentered = false;

        initVoiceRv();
        initTalkButton();
        onMuteEvent(null);
        viewEaseWidgetVoiceRecorder.setVisibility(View.INVISIBLE);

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

    private void beginInterval() {
        endInterval();
        startLocation();
        mDisposable = Observable.interval(0, REFRESH_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> refresh());
    }

    private void endInterval() {
        if (mDisposable != null) {
            mDisposable.dispose();
            mDisposable = null;
        }
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(mLocationListener);
            mLocationManager = null;
        }
    }

    // ---- location ----

    /** Takes the newest last known fix of GPS and network and listens for new ones. */
    @SuppressLint("MissingPermission")
    private void startLocation() {
        Context context = getContext();
        if (context == null || !PermissionUtil.checkLocation(context)) {
            return;
        }
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mLocationManager == null) {
            return;
        }
        try {
            List<String> providers = mLocationManager.getAllProviders();
            Location best = null;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!providers.contains(provider)) {
                    continue;
                }
                Location last = mLocationManager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                mLocationManager.requestLocationUpdates(provider, REFRESH_SECONDS * 1000, 5f, mLocationListener, Looper.getMainLooper());
            }
            if (best != null && (mMyLocation == null || best.getTime() > mMyLocation.getTime())) {
                onLocation(best);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: the map shows the others only
        }
    }

    private void onLocation(Location location) {
        mMyLocation = location;
        MApplication.lat = location.getLatitude();
        MApplication.lng = location.getLongitude();
    }

    /** Sends the position, then reloads the users of this map type. */
    private void refresh() {
        if (mapView == null) {
            return;
        }
        if (mMyLocation != null) {
            startTask(CommonBiz.getInstance().coords(String.valueOf(mMyLocation.getLongitude()), String.valueOf(mMyLocation.getLatitude())),
                    response -> {
                    }, throwable -> {
                    });
        }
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

    private String myId() {
        UserResponse me = UserManager.getInstance().getUserResponse(getActivity());
        return me == null ? null : me.getId();
    }

    /**
     * Shows the users that have a position as pins. My own pin uses the device's fix when there is
     * one. Coordinates are rewritten in String.valueOf(double) form because MyCustomerAdapter
     * finds the user of a flyout by comparing them as text.
     */
    private void showUsers(List<UserResponse> users) {
        if (mapView == null) {
            return;
        }
        List<UserResponse> list = new ArrayList<>();
        String myId = myId();
        if (users != null) {
            for (UserResponse user : users) {
                if (mMyLocation != null && TextUtils.equals(myId, user.getId())) {
                    continue;
                }
                list.add(user);
            }
        }
        if (mMyLocation != null) {
            UserResponse me = UserManager.getInstance().getUserResponse(getActivity());
            if (me != null) {
                me = JsonUtil.fromJson(JsonUtil.toJson(me), UserResponse.class);
                me.setLatitude(String.valueOf(mMyLocation.getLatitude()));
                me.setLongitude(String.valueOf(mMyLocation.getLongitude()));
                list.add(me);
            }
        }

        List<UserResponse> shown = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        Geopoint first = null;
        Geopoint mine = null;
        for (UserResponse user : list) {
            Geopoint point = toPoint(user);
            if (point == null || user.getId() == null || !seen.add(user.getId())) {
                continue;
            }
            shown.add(user);
            MapIcon icon = mIcons.get(user.getId());
            if (icon == null) {
                icon = new MapIcon();
                icon.setFlyout(new MyMapFlyLayout(mFlyoutAdapter));
                mLayer.getElements().add(icon);
                mIcons.put(user.getId(), icon);
            }
            icon.setTag(user);
            icon.setTitle(displayName(user));
            icon.setLocation(point);
            if (first == null) {
                first = point;
            }
            if (TextUtils.equals(myId, user.getId())) {
                mine = point;
            }
        }
        for (String id : new ArrayList<>(mIcons.keySet())) {
            if (!seen.contains(id)) {
                mLayer.getElements().remove(mIcons.remove(id));
            }
        }
        mFlyoutAdapter.setUserResponses(shown);
        mUsers.clear();
        mUsers.addAll(shown);
        showUphillBar();

        if (!mCentered && (mine != null || first != null)) {
            mCentered = true;
            mapView.setScene(MapScene.createFromLocationAndZoomLevel(mine != null ? mine : first, ZOOM), MapAnimationKind.DEFAULT);
        }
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

    private String displayName(UserResponse user) {
        String remark = CommentManager.getInstance().getCommentByUserId(getActivity(), user.getId());
        return TextUtils.isEmpty(remark) ? user.getNickname() : remark;
    }

    /** The user's position, or null when missing or not a number. */
    private static Geopoint toPoint(UserResponse user) {
        if (TextUtils.isEmpty(user.getLatitude()) || TextUtils.isEmpty(user.getLongitude())) {
            return null;
        }
        try {
            double latitude = Double.parseDouble(user.getLatitude());
            double longitude = Double.parseDouble(user.getLongitude());
            user.setLatitude(String.valueOf(latitude));
            user.setLongitude(String.valueOf(longitude));
            return new Geopoint(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @OnClick({R.id.layout_location_my, R.id.layout_uphill, R.id.tv_test_key_down, R.id.tv_test_key_up})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.layout_uphill:
                if (!mLock && getActivity() != null) {
                    startActivity(MapTalkUserActivity.newIntent(getActivity(), new ArrayList<>(mUsers)));
                }
                break;
            case R.id.layout_location_my:
                if (mMyLocation == null) {
                    if (getActivity() != null && !PermissionUtil.checkLocation(getActivity())) {
                        PermissionUtil.requestLoacation(getActivity());
                    }
                    ToastHelper.show(getString(R.string.map_no_location));
                    return;
                }
                mapView.setScene(MapScene.createFromLocationAndZoomLevel(
                        new Geopoint(mMyLocation.getLatitude(), mMyLocation.getLongitude()), ZOOM), MapAnimationKind.DEFAULT);
                break;
            case R.id.tv_test_key_down:
                // the same path as the headset's talk key
                MApplication.INSTANCE.getHandler().sendEmptyMessage(11);
                break;
            case R.id.tv_test_key_up:
                MApplication.INSTANCE.getHandler().sendEmptyMessage(12);
                break;
        }
    }

    // ---- talk ----

    /** Holding the wave button talks into the current channel, like the floating button. */
    @SuppressLint("ClickableViewAccessibility")
    private void initTalkButton() {
        waveview.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (!waveview.isValidArea(event.getX(), event.getY())) {
                        return false;
                    }
                    MApplication.INSTANCE.getFocus();
                    MApplication.INSTANCE.setKeyDowning(true);
                    startTalk();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopTalk();
                    return true;
            }
            return true;
        });
    }

    private void startTalk() {
        if (mTalking || waveview == null) {
            return;
        }
        mTalking = true;
        waveview.setWaveStart(true);
        waveview.onDown();
        viewEaseWidgetVoiceRecorder.setVisibility(View.VISIBLE);
        recordingHint.setText(getString(R.string.map_talking));
        if (AGApplication.mContext != null) {
            AGApplication.mContext.getWorkerThread2().startAudio();
        }
    }

    private void stopTalk() {
        if (!mTalking) {
            return;
        }
        mTalking = false;
        MApplication.releaseFocus();
        MApplication.INSTANCE.setKeyDowning(false);
        if (waveview != null) {
            waveview.setWaveStart(false);
            waveview.onUp();
            viewEaseWidgetVoiceRecorder.setVisibility(View.INVISIBLE);
        }
        if (AGApplication.mContext != null) {
            AGApplication.mContext.getWorkerThread2().enableLocalAudio(false);
            AGApplication.mContext.getWorkerThread2().muteLocalAudioStream(true);
        }
    }

    /** The headset's talk key (11 down, 12 up) works the button while this map exists. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSppConnectEvent(SppConnectEvent event) {
        switch (event.status) {
            case 11:
                if (getView() != null) {
                    startTalk();
                }
                break;
            case 12:
                stopTalk();
                break;
        }
    }

    // ---- who is speaking, mute banner ----

    private void initVoiceRv() {
        mVoiceAdapter = new VoiceAdapter(null);
        rvVoice.setAdapter(mVoiceAdapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvVoice.setLayoutManager(linearLayoutManager);
        tvSkip.setOnClickListener(v -> AGApplication.nextAudio());
        ivClose.setOnClickListener(v -> AGApplication.clearAudio());
        flushAgoraUserResponse();
    }

    private void flushAgoraUserResponse() {
        List<String> uids = AgoraManager.getInstance().getUserIds();
        if (CollectionUtils.isEmpty(uids)) {
            layoutVoice.setVisibility(View.GONE);
            return;
        }
        List<UserResponse> userResponseList = new ArrayList<>();
        for (String uid : uids) {
            UserResponse userResponse = UserListManager.getInstance().getMap().get(uid);
            if (userResponse == null) {
                startTask(CommonBiz.getInstance().userDetail(uid), response -> {
                    UserResponse detail = response.data;
                    UserListManager.getInstance().getMap().put(detail.getId(), detail);
                    userResponseList.add(detail);
                    if (uids.size() == userResponseList.size() && layoutVoice != null) {
                        mVoiceAdapter.setNewData(userResponseList);
                        layoutVoice.setVisibility(View.VISIBLE);
                    }
                }, throwable -> defOnError(throwable, false));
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
    public void onAgoraUserResponseEvent(AgoraUserResponseEvent event) {
        flushAgoraUserResponse();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMuteEvent(MuteEvent event) {
        layout_mute.setVisibility(MuteManager.getInstance().isAllMute(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        endInterval();
        stopTalk();
        if (mapView != null) {
            mapView.getLayers().remove(mLayer);
            mLayer.getElements().clear();
            mapView.onDestroy();
        }
        mIcons.clear();
        if (mLockDialog != null && mLockDialog.isShowing()) {
            mLockDialog.dismiss();
        }
        mLockDialog = null;
        super.onDestroyView();
    }
}
