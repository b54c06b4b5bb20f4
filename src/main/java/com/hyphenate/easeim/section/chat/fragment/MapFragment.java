package com.hyphenate.easeim.section.chat.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import butterknife.BindView;

import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.biz.AgoraManager;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ralnoria.common.data.local.Constant;
import com.ralnoria.common.data.response.UserResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Map tab: the people of the current talk (type "3") or all friends (type "4") as pins on the
 * map, with the talk button. While the interval runs, the device's position is sent to the server
 * and the pins are reloaded every REFRESH_SECONDS.
 */
public class MapFragment extends MapBaseFragment {

    @BindView(R.id.iv_chat_my_voice)
    ImageView ivChatMyVoice;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.mic_image)
    ImageView micImage;
    @BindView(R.id.layout_test)
    View layoutTest;
    @BindView(com.ralnoria.common.R.id.ll_menu)
    LinearLayout llMenu;
    @BindView(R.id.layout_location_my)
    CardView locationMy;

    private boolean mIntervalOn;

    /**
     * @param type           Constant.Map.TYPE_CUR_TALK or TYPE_ALL_FRIEND
     * @param conversationId not used by these two types (may be null)
     */
    public static MapFragment newInstance(String type, String conversationId, int chatType) {
        MapFragment fragment = new MapFragment();
        fragment.setArguments(args(type, conversationId, chatType));
        return fragment;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_map;
    }

    @Override
    protected void initView(View rootView) {
        initMap(0);

        // The interval may have been asked for before the view existed (AppMapFragment starts it
        // right after adding this fragment).
        if (mIntervalOn) {
            beginInterval();
        }
    }

    /** The map tab became visible. */
    public void setResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    /** The map tab was left; a held talk button is released. */
    public void setPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        stopTalk();
    }

    /** Starts sending the position and reloading the pins (at once, then every REFRESH_SECONDS). */
    public void startInterval() {
        mIntervalOn = true;
        if (mapView != null) {
            beginInterval();
        }
    }

    public void stopInterval() {
        mIntervalOn = false;
        endInterval();
    }

    /** The people of the current talk channel plus me (type "3"), or all friends (type "4"). */
    @Override
    void loadUsers() {
        if (Constant.Map.TYPE_ALL_FRIEND.equals(mType)) {
            startTask(CommonBiz.getInstance().coordsFriends(), response -> {
                List<UserResponse> users = response.data == null ? null : response.data.getContent();
                showUsers(users);
            }, throwable -> defOnError(throwable, false));
        } else {
            // the people in the current talk channel, plus me
            List<String> ids = new ArrayList<>(AgoraManager.getInstance().getUserIds());
            String myId = myId();
            if (!TextUtils.isEmpty(myId) && !ids.contains(myId)) {
                ids.add(myId);
            }
            if (ids.isEmpty()) {
                showUsers(null);
                return;
            }
            startTask(CommonBiz.getInstance().coordsUsers(ids), response -> showUsers(response.data),
                    throwable -> defOnError(throwable, false));
        }
    }

    /** The headset's talk key works the button while this map is on screen. */
    @Override
    boolean talkKeyWorks() {
        return isResumed() && getView() != null && getView().isShown();
    }
}
