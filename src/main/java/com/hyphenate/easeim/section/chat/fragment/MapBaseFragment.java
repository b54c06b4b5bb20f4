/*
 * Shows users as pins on a map, keeps the device's position flowing to the server, and runs
 * push-to-talk for the map screens built on it. A subclass must assign mapView before calling
 * initMap, and call initMap before beginInterval. From then on an Rx interval calls refresh on the
 * main thread. refresh posts the latest fix and calls the subclass's loadUsers, which passes its
 * result to showUsers, where pins in mIcons are added, moved or removed. Talking starts from the
 * wave button or the headset key and is guarded by mTalking. The speaker strip is rebuilt on each
 * AgoraUserResponseEvent, and onDestroyView tears down the interval, the talk and the map in that
 * order.
 */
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.ixvalin.ultraslope.MApplication;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.adapter.VoiceAdapter;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.widget.MyCustomerAdapter;
import com.ixvalin.ultraslope.widget.MyMapFlyLayout;
import com.hyphenate.easeui.biz.MuteManager;
import com.microsoft.maps.Geopoint;
import com.microsoft.maps.MapAnimationKind;
import com.microsoft.maps.MapElementLayer;
import com.microsoft.maps.MapIcon;
import com.microsoft.maps.MapScene;
import com.microsoft.maps.MapView;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.biz.UserListManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.AgoraUserResponseEvent;
import com.ralnoria.common.data.event.MuteEvent;
import com.ralnoria.common.data.event.SppConnectEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.JsonUtil;
import com.ralnoria.common.util.PermissionUtil;
import com.ralnoria.common.widget.ToastHelper;
import com.ralnoria.common.widget.WaveView;

import io.agora.blue.wela.Events;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * What MapFragment and MapTalkFragment share: the device's position (sent to the server and the
 * pins reloaded every REFRESH_SECONDS while the interval runs), the users as pins with flyouts,
 * the talk button and the headset's talk key, who is speaking and the mute banner. The bound
 * fields here are set by each subclass's _ViewBinding; mapView is bound by MapFragment's layout
 * and built in code by MapTalkFragment. Public because EventBus calls its subscriber methods by
 * reflection.
 */
public abstract class MapBaseFragment extends BaseFragment {

    /**
     * Used both as the interval period in seconds and, times 1000, as the minimum time between
     * location updates (10 gives 10000 ms).
     */
    static final long REFRESH_SECONDS = 10;
    /**
     * Zoom level for both the automatic first centring in showUsers and the my-location button.
     */
    static final double ZOOM = 14;

    @BindView(R.id.waveview)
    WaveView waveview;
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
    @BindView(R.id.layout_mute)
    View layout_mute;

    /**
     * Stays null until a subclass assigns it; refresh and showUsers return early while it is null.
     */
    MapView mapView;

    /**
     * Filled by initMap from the keys written by args(); they stay null or 0 when the fragment has
     * no arguments.
     */
    String mType;
    String mConversationId;
    int mChatType;

    /**
     * Non-null only between beginInterval and endInterval.
     */
    private Disposable mDisposable;
    /**
     * Non-null only while mLocationListener is registered, so endInterval knows whether there are
     * updates to remove.
     */
    private LocationManager mLocationManager;
    /**
     * Newest accepted fix; refresh sends it, showUsers uses it for my own pin and the my-location
     * button centres on it.
     */
    Location mMyLocation;
    /**
     * Set after the first centring so later refreshes do not move the camera the user has panned;
     * initMap resets it for each new view.
     */
    private boolean mCentered;
    /**
     * Keeps a repeated down or up from the button and the headset key from starting or stopping
     * audio twice.
     */
    private boolean mTalking;
    /** Counts speaker set changes, so detail fetches of an earlier set are ignored. */
    private int mVoiceGeneration;

    private VoiceAdapter mVoiceAdapter;
    private MyCustomerAdapter mFlyoutAdapter;
    /**
     * One layer holds every pin; initMap attaches it and onDestroyView detaches and empties it.
     */
    private final MapElementLayer mLayer = new MapElementLayer();
    /** Pins by user id, so a refresh moves them instead of rebuilding (an open flyout stays). */
    private final Map<String, MapIcon> mIcons = new HashMap<>();

    /**
     * Callbacks come on the main looper because startLocation passes Looper.getMainLooper().
     */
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
     * The keys here must match the ones initMap reads back.
     */
    static Bundle args(String type, String conversationId, int chatType) {
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("conversationId", conversationId);
        args.putInt("chatType", chatType);
        return args;
    }

    /** Reads the arguments and sets up the map (mapView must exist), the talk button and the banners. */
    void initMap(int flyoutType) {
        setNeedOnBus(true);
        Bundle args = getArguments();
        if (args != null) {
            mType = args.getString("type");
            mConversationId = args.getString("conversationId");
            mChatType = args.getInt("chatType");
        }
        mapView.getLayers().add(mLayer);
        mFlyoutAdapter = new MyCustomerAdapter(getActivity(), flyoutType);
        // Drops icon references from an earlier view so showUsers builds fresh icons in the newly
        // attached layer.
        mIcons.clear();
        mCentered = false;

        initVoiceRv();
        initTalkButton();
        // onMuteEvent ignores its argument, so null just sets the banner's starting state.
        onMuteEvent(null);
        viewEaseWidgetVoiceRecorder.setVisibility(View.INVISIBLE);
    }

    /** Starts sending the position and reloading the pins (at once, then every REFRESH_SECONDS). */
    void beginInterval() {
        // Stopping first means a second call cannot leave an older subscription or location
        // listener running.
        endInterval();
        startLocation();
        // With an initial delay of 0 the first refresh runs at once; observeOn moves each tick
        // onto the main thread because refresh touches the map and views.
        mDisposable = Observable.interval(0, REFRESH_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> refresh());
    }

    void endInterval() {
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
        // Without a context or permission no listener is registered; refresh still loads the other
        // users, and my pin then comes from the server data.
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
            // GPS is checked before network, and each provider the device reports is both compared
            // and subscribed.
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!providers.contains(provider)) {
                    continue;
                }
                Location last = mLocationManager.getLastKnownLocation(provider);
                // The newest fix by getTime wins; a GPS fix at time 1000 and a network fix at time
                // 2000 give the network fix.
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
                // Minimum time 10000 ms and minimum distance 5 m, delivered on the main looper.
                mLocationManager.requestLocationUpdates(provider, REFRESH_SECONDS * 1000, 5f, mLocationListener, Looper.getMainLooper());
            }
            // A cached fix replaces the current one only when it is newer, so restarting the
            // interval cannot roll the position back.
            if (best != null && (mMyLocation == null || best.getTime() > mMyLocation.getTime())) {
                onLocation(best);
            }
        } catch (SecurityException | IllegalArgumentException e) {
            // no permission or no such provider: the map shows the others only
        }
    }

    private void onLocation(Location location) {
        mMyLocation = location;
        // Also copied into the MApplication statics for code outside this fragment.
        MApplication.lat = location.getLatitude();
        MApplication.lng = location.getLongitude();
    }

    /** Sends the position, then reloads the users of this map type. */
    private void refresh() {
        if (mapView == null) {
            return;
        }
        if (mMyLocation != null) {
            // coords takes longitude first, then latitude; success and failure are both ignored,
            // and the users are reloaded either way.
            startTask(CommonBiz.getInstance().coords(String.valueOf(mMyLocation.getLongitude()), String.valueOf(mMyLocation.getLatitude())),
                    response -> {
                    }, throwable -> {
                    });
        }
        loadUsers();
    }

    /** Loads the users of this map type and hands them to showUsers. */
    abstract void loadUsers();

    String myId() {
        UserResponse me = UserManager.getInstance().getUserResponse(getActivity());
        return me == null ? null : me.getId();
    }

    /**
     * Shows the users that have a position as pins. My own pin uses the device's fix when there is
     * one. Coordinates are rewritten in String.valueOf(double) form because MyCustomerAdapter
     * finds the user of a flyout by comparing them as text.
     */
    void showUsers(List<UserResponse> users) {
        if (mapView == null) {
            return;
        }
        List<UserResponse> list = new ArrayList<>();
        String myId = myId();
        if (users != null) {
            for (UserResponse user : users) {
                // When the device has a fix, the server's entry for me is dropped and the copy
                // built below takes its place; without a fix the server position is kept.
                if (mMyLocation != null && TextUtils.equals(myId, user.getId())) {
                    continue;
                }
                list.add(user);
            }
        }
        if (mMyLocation != null) {
            UserResponse me = UserManager.getInstance().getUserResponse(getActivity());
            if (me != null) {
                // The coordinates are set on a copy made through JSON, not on the object
                // UserManager returned.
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
            // Users without a parseable position or an id are skipped; seen.add is false for a
            // repeated id, so ids [a, b, a] give pins a and b.
            if (point == null || user.getId() == null || !seen.add(user.getId())) {
                continue;
            }
            shown.add(user);
            // An existing icon is reused and moved, so its flyout object survives the refresh.
            MapIcon icon = mIcons.get(user.getId());
            if (icon == null) {
                icon = new MapIcon();
                icon.setFlyout(new MyMapFlyLayout(mFlyoutAdapter));
                mLayer.getElements().add(icon);
                mIcons.put(user.getId(), icon);
            }
            // The tag is replaced on every refresh so the flyout shows the latest data.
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
        // The keys are copied first because removing from mIcons while iterating its key set would
        // throw ConcurrentModificationException; icons of users missing from this load are
        // removed.
        for (String id : new ArrayList<>(mIcons.keySet())) {
            if (!seen.contains(id)) {
                mLayer.getElements().remove(mIcons.remove(id));
            }
        }
        // The flyout adapter gets exactly the users that have pins.
        mFlyoutAdapter.setUserResponses(shown);
        onUsersShown(shown);

        // Prefers my own pin, else the first one shown; when nothing is shown mCentered stays
        // false so a later refresh still centres.
        if (!mCentered && (mine != null || first != null)) {
            mCentered = true;
            mapView.setScene(MapScene.createFromLocationAndZoomLevel(mine != null ? mine : first, ZOOM), MapAnimationKind.DEFAULT);
        }
    }

    /** The users now pinned on the map. */
    void onUsersShown(List<UserResponse> shown) {
    }

    String displayName(UserResponse user) {
        // A non-empty remark from CommentManager overrides the nickname.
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
            // Rewrites the text in canonical form, e.g. "39.90" becomes "39.9", so the same user
            // always compares equal as text.
            user.setLatitude(String.valueOf(latitude));
            user.setLongitude(String.valueOf(longitude));
            return new Geopoint(latitude, longitude);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @OnClick({R.id.layout_location_my, R.id.tv_test_key_down, R.id.tv_test_key_up})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.layout_location_my:
                // Without a fix, location permission is requested if missing, and the toast shows
                // either way.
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
                    // Returning false for a touch outside the valid area leaves the gesture
                    // unconsumed, so no up event arrives and no talk starts.
                    if (!waveview.isValidArea(event.getX(), event.getY())) {
                        return false;
                    }
                    // The three steps here are undone by stopTalk.
                    MApplication.INSTANCE.getFocus();
                    MApplication.INSTANCE.setKeyDowning(true);
                    startTalk();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    stopTalk();
                    return true;
            }
            // Other actions such as moves are consumed, so the hold is not stolen by parents.
            return true;
        });
    }

    private void startTalk() {
        // waveview is null once the view is unbound, so nothing starts then.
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

    void stopTalk() {
        // Safe to call repeatedly: onDestroyView, the key-up event and the subclasses all call it,
        // and only the first call after a start does anything.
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
            // Local audio is disabled and the local stream muted, instead of calling a single
            // stop.
            AGApplication.mContext.getWorkerThread2().enableLocalAudio(false);
            AGApplication.mContext.getWorkerThread2().muteLocalAudioStream(true);
        }
    }

    /** Whether the headset's talk key may start talking now. */
    abstract boolean talkKeyWorks();

    /** The headset's talk key (11 down, 12 up) works the button while talkKeyWorks(). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSppConnectEvent(SppConnectEvent event) {
        switch (event.status) {
            case Events.EVENT_ON_DEVICE_PPT_KEY_DOWN:
                // Down is gated by talkKeyWorks, but up always calls stopTalk, so a talk already
                // running ends even when the key would not start one now.
                if (talkKeyWorks()) {
                    startTalk();
                }
                break;
            case Events.EVENT_ON_DEVICE_PPT_KEY_UP:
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
        // Each call gets a new number; fetch callbacks from an earlier call see a different
        // mVoiceGeneration and drop their result.
        final int generation = ++mVoiceGeneration;
        List<String> uids = AgoraManager.getInstance().getUserIds();
        // With no speakers the strip hides at once.
        if (CollectionUtils.isEmpty(uids)) {
            layoutVoice.setVisibility(View.GONE);
            return;
        }
        List<UserResponse> userResponseList = new ArrayList<>();
        for (String uid : uids) {
            UserResponse userResponse = UserListManager.getInstance().getMap().get(uid);
            if (userResponse == null) {
                // Unknown users are fetched and cached in the UserListManager map. The list shows
                // only once its size equals uids, so its order follows the arrival of responses,
                // and one failed fetch keeps this generation from ever showing.
                startTask(CommonBiz.getInstance().userDetail(uid), response -> {
                    UserResponse detail = response.data;
                    UserListManager.getInstance().getMap().put(detail.getId(), detail);
                    userResponseList.add(detail);
                    // layoutVoice is checked because a response can arrive after the view is gone.
                    if (generation == mVoiceGeneration && uids.size() == userResponseList.size() && layoutVoice != null) {
                        mVoiceAdapter.setNewData(userResponseList);
                        layoutVoice.setVisibility(View.VISIBLE);
                    }
                }, throwable -> defOnError(throwable, false));
                continue;
            }
            userResponseList.add(userResponse);
            // When every user is cached, the last loop pass shows the list synchronously; no
            // generation check is needed there.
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
        // Visibility depends only on MuteManager, so the event's contents are never read.
        layout_mute.setVisibility(MuteManager.getInstance().isAllMute(getActivity()) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        // The interval and the talk stop before the map is destroyed, so no refresh or listener
        // reaches a dead view.
        endInterval();
        stopTalk();
        if (mapView != null) {
            mapView.getLayers().remove(mLayer);
            mLayer.getElements().clear();
            mapView.onDestroy();
        }
        // initMap clears this again, but clearing here drops the icons with the destroyed view.
        mIcons.clear();
        super.onDestroyView();
    }
}
