/*
 * Supplies the whole info window for AMap markers. getInfoWindow inflates one shared layout on
 * first use, rebinds its child views, sets a click handler and calls render for the marker. render
 * applies the light or dark theme, then finds the user from setUserResponses whose stored latitude
 * and longitude strings equal the marker's. It shows that user's avatar, remark or nickname,
 * gender badge and address, or blanks them if none matches. The matched user stays in
 * mCurUserResponse for the click handler, which opens the signed-in user's profile or the matched
 * user's contact details.
 */
package com.ixvalin.ultraslope.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.StringUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.ui.mine.PersonalInfoActivity;
import com.hyphenate.easeim.section.contact.activity.ContactDetailActivity;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralnoria.common.biz.CommentManager;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.widget.ImageHelper;

import java.util.ArrayList;
import java.util.List;

import org.raphets.roundimageview.RoundImageView;

public class MyInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private Context context;
    /**
     * One view shared by all markers; render must overwrite or clear every field each time.
     */
    private View infoWindow = null;
    /**
     * 0 means light styling; every other value means dark.
     */
    private int themeType = 0;
    /**
     * Set only in getInfoWindow, which must run before render.
     */
    private LinearLayout ll_content;
    private ImageView iv_avatar;
    private RoundImageView iv_gender;
    private TextView tv_name;
    private TextView tv_address;
    private List<UserResponse> mUserResponses = new ArrayList<>();
    /**
     * Last matched user; null if the most recent render found no match.
     */
    private UserResponse mCurUserResponse;

    public MyInfoWindowAdapter(Context context, int type) {
        this.context = context;
        this.themeType = type;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        if (infoWindow == null) {
            infoWindow = LayoutInflater.from(context).inflate(
                    R.layout.view_info_window, null);
        }
        ll_content = infoWindow.findViewById(R.id.ll_content);
        iv_avatar = infoWindow.findViewById(R.id.iv_avatar);
        iv_gender = infoWindow.findViewById(R.id.iv_gender);
        tv_name = infoWindow.findViewById(R.id.tv_name);
        tv_address = infoWindow.findViewById(R.id.tv_address);
        // Replaced on every call. It reads mCurUserResponse at click time, so it follows the
        // marker rendered last.
        infoWindow.setOnClickListener(v -> {
            Log.e("getInfoWindow", "getInfoWindow: ");
            if (mCurUserResponse == null) return;
            if (TextUtils.equals(UserManager.getInstance().getUserResponse(context).getId(), mCurUserResponse.getId())) {
                // 个人中心
                ActivityUtils.startActivity(PersonalInfoActivity.newIntent(context));
            } else {
                // 进入联系人详情
                String imId = mCurUserResponse.getImId();
                EaseUser mEaseUser = new EaseUser(imId);
                ContactDetailActivity.actionStart(context, mEaseUser);
            }
        });
        // Rendering here, after the child lookups above, is what makes the view references
        // non-null inside render.
        render(marker, infoWindow);
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here is acceptable because getInfoWindow always supplies a full view.
        return null;
    }

    /**
     * 自定义infowinfow窗口
     */
    public void render(Marker marker, View infoWindow) {
        // If the marker has no position these stay empty, and they then match only users whose
        // coordinates are empty strings.
        String latitude = "";
        String longitude = "";
        LatLng geopoint = marker.getPosition();
        if (geopoint != null) {
            // String.valueOf(double) must equal the stored string exactly; 31.2 matches "31.2",
            // but not "31.20".
            latitude = String.valueOf(geopoint.latitude);
            longitude = String.valueOf(geopoint.longitude);
        }

        if (themeType == 0) {
            ll_content.setBackground(context.getDrawable(R.mipmap.bg_info_window));
            iv_gender.setBorderColor(context.getColor(R.color.white));
            tv_name.setTextColor(context.getColor(R.color.black));
        } else {
            ll_content.setBackground(context.getDrawable(R.mipmap.bg_info_window_black));
            tv_name.setTextColor(context.getColor(R.color.white));
            iv_gender.setBorderColor(context.getColor(R.color.black));
        }

        // If several users share a point, the last one wins. If none match, no user is selected.
        mCurUserResponse = null;
        for (UserResponse mUserResponse : mUserResponses) {
            if (TextUtils.equals(latitude, mUserResponse.getLatitude()) && TextUtils.equals(longitude, mUserResponse.getLongitude())) {
                mCurUserResponse = mUserResponse;
            }
        }

        if (mCurUserResponse != null) {
            ImageHelper.loadAvatar(iv_avatar, StringUtils.null2Length0(mCurUserResponse.getAvatarUrl()));
            String userId = mCurUserResponse.getUserId();
            String remarksName = CommentManager.getInstance().getCommentByUserId(context, userId);
            // A remark name that is empty or null falls back to the nickname, and null2Length0
            // turns a null nickname into "".
            String realName = TextUtils.isEmpty(remarksName) ? mCurUserResponse.getNickname() : remarksName;
            tv_name.setText(StringUtils.null2Length0(realName));
            // Exact, case-sensitive matches only. Anything else hides the badge but keeps its
            // layout space.
            if (TextUtils.equals("MALE", mCurUserResponse.getGender())) {
                iv_gender.setImageResource(R.mipmap.ic_boy);
                iv_gender.setVisibility(View.VISIBLE);
            } else if (TextUtils.equals("FEMALE", mCurUserResponse.getGender())) {
                iv_gender.setImageResource(R.mipmap.ic_girl);
                iv_gender.setVisibility(View.VISIBLE);
            } else {
                iv_gender.setVisibility(View.INVISIBLE);
            }

            // Joined without separators: province "P" plus city "C" reads "PC".
            tv_address.setText(StringUtils.null2Length0(mCurUserResponse.getNation()) + StringUtils.null2Length0(mCurUserResponse.getProvince()) + StringUtils.null2Length0(mCurUserResponse.getCity()) + StringUtils.null2Length0(mCurUserResponse.getAddress()));

        } else {
            // Unlike the Microsoft Maps adapter, the avatar is cleared directly rather than loaded
            // from an empty URL.
            iv_avatar.setImageDrawable(null);
            tv_name.setText("");
            iv_gender.setVisibility(View.INVISIBLE);
            tv_address.setText("");
        }
    }

    /**
     * Copies the entries into this adapter's own list. Markers rendered afterwards are matched
     * against the new set.
     */
    public void setUserResponses(List<UserResponse> userResponses) {
        mUserResponses.clear();
        mUserResponses.addAll(userResponses);
    }
}
