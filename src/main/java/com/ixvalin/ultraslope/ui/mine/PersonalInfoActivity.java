/*
 * Shows the signed-in user's profile and lets the user edit the avatar, birthday and gender in
 * place; the other rows open separate screens. flushUserView draws every field from the user
 * record held by UserManager. Each in-place edit sends a new UserResponse with only the changed
 * field set to modifyUser. On success it copies the value into the stored record, saves it and
 * posts ModifyAppUserEvent, which this activity also receives to redraw itself. Choosing an avatar
 * depends on album permission: with it the album opens, without it the permission request or a
 * link to system settings follows, and onRequestPermissionsResult finishes the flow.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.ui.login.CountryActivity;
import com.ixvalin.ultraslope.ui.login.ModifyNickNameActivity;
import com.ixvalin.ultraslope.ui.login.ModifySignActivity;
import com.ixvalin.ultraslope.ui.login.ModifyUltraSlopeActivity;
import com.ixvalin.ultraslope.util.NavigationBarUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.hyphenate.easeim.section.group.activity.QrCodeActivity;
import com.ralnoria.common.biz.UserManager;
import com.ralnoria.common.data.event.ModifyAppUserEvent;
import com.ralnoria.common.data.response.UserResponse;
import com.ralnoria.common.util.DialogUtil;
import com.ralnoria.common.util.PermissionUtil;
import com.ralnoria.common.util.PreferenceManager;
import com.ralnoria.common.widget.GlideEngine;
import com.ralnoria.common.widget.ImageHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.raphets.roundimageview.RoundImageView;

public class PersonalInfoActivity extends MyBaseActivity {
  @BindView(R.id.iv_back)
  ImageView ivBack;
  @BindView(R.id.tv_title_name)
  TextView tvTitleName;
  @BindView(R.id.iv_avatar1)
  RoundImageView ivAvatar;
  @BindView(R.id.tv_nickname)
  TextView tvNickname;

  @BindView(R.id.tv_mobile)
  TextView tvMobile;
  @BindView(R.id.tv_id)
  TextView tvId;
  @BindView(R.id.tv_gender)
  TextView tvGender;
  @BindView(R.id.tv_birthday)
  TextView tvBirthday;
  @BindView(R.id.tv_area)
  TextView tvArea;
  @BindView(R.id.tv_sign)
  TextView tvSign;
  @BindView(R.id.iv_qr_code)
  ImageView ivQrCode;
  /**
   * Built once in initBottomView; the gender row shows it, and its two choice buttons send the
   * gender change.
   */
  private BottomSheetDialog bottomSheetDialog;
  /**
   * Built once in initTimePicker; the birthday row shows it.
   */
  private TimePickerView pvTime;

  /**
   * Carries no extras; the screen reads all its data from UserManager.
   */
  public static Intent newIntent(Context context) {
    Intent intent = new Intent(context, PersonalInfoActivity.class);
    return intent;
  }

  @Override
  protected int getLayoutResID() {
    return R.layout.activity_personal_info;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    setNeedOnBus(true);
    ivBack.setVisibility(View.VISIBLE);
    tvTitleName.setText("个人资料");
    // Both pickers must be built here before any click arrives, because onClick uses pvTime and
    // bottomSheetDialog without a null check.
    initTimePicker();
    initBottomView();
    flushUserView();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onModifyAppUserEvent(ModifyAppUserEvent event) {
    flushUserView();
  }

  private void flushUserView() {
    // Expects a stored user to exist; null2Length0 turns each missing field into an empty string
    // so setText never gets null.
    UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
    ImageHelper.loadAvatar(ivAvatar, StringUtils.null2Length0(userResponse.getAvatarUrl()));
    tvNickname.setText(StringUtils.null2Length0(userResponse.getNickname()));
    tvId.setText(StringUtils.null2Length0(userResponse.getIdentifyId()));
    tvMobile.setText(StringUtils.null2Length0(userResponse.getPhone()));
    // Only the exact strings "MALE" and "FEMALE" map to a label; any other value, including null,
    // which TextUtils.equals accepts, shows an empty gender.
    if (TextUtils.equals("MALE", userResponse.getGender()))
      tvGender.setText("男");
    else if (TextUtils.equals("FEMALE", userResponse.getGender()))
      tvGender.setText("女");
    else tvGender.setText("");
    tvBirthday.setText(StringUtils.null2Length0(userResponse.getBirthday()));
    // The four parts are joined with no separator, e.g. nation null, province "A", city "B",
    // address null gives "AB".
    tvArea.setText(StringUtils.null2Length0(userResponse.getNation()) + StringUtils.null2Length0(userResponse.getProvince()) + StringUtils.null2Length0(userResponse.getCity()) + StringUtils.null2Length0(userResponse.getAddress()));
    tvSign.setText(StringUtils.null2Length0(userResponse.getSignature()));
  }

  @OnClick({R.id.iv_back, R.id.layout_sign, R.id.layout_mobile, R.id.layout_id, R.id.layout_gender, R.id.layout_birthday, R.id.layout_address, R.id.layout_avatar, R.id.layout_nickname, R.id.layout_qr_code})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.iv_back:
        finish();
        break;
      case R.id.layout_sign:
        startActivity(ModifySignActivity.newIntent(this));
        break;
      case R.id.layout_address:
        ActivityUtils.startActivity(CountryActivity.newIntent(this));
        break;
      case R.id.layout_avatar:
        selectPicFromLocal();
        break;
      case R.id.layout_birthday:
        // The clicked row is passed to the picker, which hands it back as the v argument of
        // onTimeSelect.
        pvTime.show(v);
        break;
      case R.id.layout_gender:
        NavigationBarUtil.focusNotAle(bottomSheetDialog.getWindow());
        bottomSheetDialog.show();
        NavigationBarUtil.hideNavigationBar(bottomSheetDialog.getWindow());
        NavigationBarUtil.clearFocusNotAle(bottomSheetDialog.getWindow());
        break;
      case R.id.layout_id:
        startActivity(ModifyUltraSlopeActivity.newIntent(this));
        break;
      case R.id.layout_mobile:
        startActivity(ModifyAppMobileActivity.newIntent(this));
        break;
      case R.id.layout_nickname:
        startActivity(ModifyNickNameActivity.newIntent(this));
        break;
      case R.id.layout_qr_code:
        ActivityUtils.startActivity(QrCodeActivity.newIntent(this));
        break;
    }
  }

  protected void selectPicFromLocal() {
    // With permission the album opens with free-style cropping. Without it, if checkShouldAlbum is
    // true the permission is requested and an explanation is shown, which
    // onRequestPermissionsResult later closes. Otherwise a dialog offers a button that opens this
    // app's page in system settings.
    if (PermissionUtil.checkAlbumPermission(this)) {
      EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
        .isCrop(true)
        .setFreeStyleCropEnabled(true)
        .enableSingleCheckedBack(true)
        .start(callback);
    } else {
      if (PermissionUtil.checkShouldAlbum()) {
        PermissionUtil.requestAlbumPermission(this);
        showRequsetPermission(getString(R.string.permission_album_title), getString(R.string.permission_album_content));
      } else {
        DialogUtil.showDialogWithListener(this, getString(R.string.permission_album_fail), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
          }
        });
      }
    }
  }

  /**
   * Shared by both album launch paths. The upload and the profile change run one after the other,
   * and the avatar URL reaches the local record only after both server calls succeed.
   */
  private SelectCallback callback = new SelectCallback() {
    @Override
    public void onResult(ArrayList<Photo> photos, ArrayList<String> paths, boolean isOriginal) {
      // Returns before the running dialog appears when nothing was picked; only the first path is
      // uploaded.
      if (CollectionUtils.isEmpty(paths)) return;
      showRunningDialog();
      startTask(CommonBiz.getInstance().uploadFiles(paths.get(0)), uploadResponse -> {
        String url = uploadResponse.data.getUrl();

        UserResponse userResponse = UserManager.getInstance().getUserResponse(PersonalInfoActivity.this);
        // The request object has only the avatar URL set; the stored record is read separately so
        // its id addresses the update.
        UserResponse userRequest = new UserResponse();
        userRequest.setAvatarUrl(url);
        startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), userRequest), response -> {
          // The local record changes only inside the success callback, then is saved and broadcast
          // so flushUserView reloads the avatar.
          userResponse.setAvatarUrl(url);
          dismissRunningDialog();
          UserManager.getInstance().saveUser(PersonalInfoActivity.this, userResponse);
          EventBus.getDefault().post(new ModifyAppUserEvent());

        });

      });
    }
  };

  private void initTimePicker() {
    // The picker opens on the current date.
    Calendar calendar = Calendar.getInstance();
    pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
      @Override
      public void onTimeSelect(Date date, View v) {//选中事件回调
        // Formats the chosen date as year-month-day, e.g. 5 March 1990 becomes "1990-03-05", the
        // same string sent to the server and shown in tvBirthday.
        String birthday = TimeUtils.date2String(date, "yyyy-MM-dd");
        UserResponse userResponse = UserManager.getInstance().getUserResponse(PersonalInfoActivity.this);
        UserResponse userRequest = new UserResponse();
        userRequest.setBirthday(birthday);

        showRunningDialog();

        // The running dialog is dismissed inside this success callback, after which the stored
        // record is updated and saved.
        startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), userRequest), response -> {
          dismissRunningDialog();
          userResponse.setBirthday(birthday);
          UserManager.getInstance().saveUser(PersonalInfoActivity.this, userResponse);
          EventBus.getDefault().post(new ModifyAppUserEvent());
          tvBirthday.setText(birthday);
        });

      }
    })
      .setCancelText("取消")
      .setSubmitText("确定")
      .setContentTextSize(17)
      .setTitleSize(15)
      .setSubCalSize(13)
      .setTitleText("选择出生日期")
      .setOutSideCancelable(false)
      .isCyclic(true)
      .setTitleColor(getResources().getColor(R.color.text_gray))
      .setSubmitColor(getResources().getColor(R.color.text_gray))
      .setCancelColor(getResources().getColor(R.color.text_gray_light))
      .setTitleBgColor(getResources().getColor(R.color.white))
      .setBgColor(getResources().getColor(R.color.white))
      .setOutSideCancelable(true)
      .setDate(calendar)
      .setLabel("年", "月", "日", "时", "分", "秒")
      .isCenterLabel(false)
      .setType(new boolean[]{true, true, true, false, false, false})
      .build();
  }

  @Override
  protected void onStart() {
    super.onStart();
  }

  //底部弹出 选择性别
  private void initBottomView() {
    //1, 创建BottomSheetDialog实例
    bottomSheetDialog = new BottomSheetDialog(this);
    //2, 加载布局
    View contentView = View.inflate(this, R.layout.view_sex, null);
    // These ids belong to the view_sex layout inflated above, not to the activity layout.
    TextView tv_boy = contentView.findViewById(R.id.tv_boy);
    TextView tv_girl = contentView.findViewById(R.id.tv_girl);
    TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);

    //3, 设置监听
    tv_boy.setOnClickListener(v -> {
      // The stored user is read at tap time, not when the sheet is built, so the id and fields
      // reflect the latest save.
      UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
      UserResponse userRequest = new UserResponse();
      userRequest.setGender("MALE");
      showRunningDialog();
      startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), userRequest), response -> {
        dismissRunningDialog();
        userResponse.setGender("MALE");
        UserManager.getInstance().saveUser(this, userResponse);
        EventBus.getDefault().post(new ModifyAppUserEvent());

      });
      // The sheet closes as soon as the request starts, without waiting for the result; the
      // running dialog shows progress instead.
      bottomSheetDialog.dismiss();
    });
    // Same flow as the male choice, with "FEMALE" as the value sent and stored.
    tv_girl.setOnClickListener(v -> {
      UserResponse userResponse = UserManager.getInstance().getUserResponse(this);
      UserResponse userRequest = new UserResponse();
      userRequest.setGender("FEMALE");
      showRunningDialog();
      startTask(CommonBiz.getInstance().modifyUser(userResponse.getId(), userRequest), response -> {
        dismissRunningDialog();
        userResponse.setGender("FEMALE");
        UserManager.getInstance().saveUser(this, userResponse);
        EventBus.getDefault().post(new ModifyAppUserEvent());
      });
      bottomSheetDialog.dismiss();
    });
    tv_cancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
    //4, 设置视图
    bottomSheetDialog.setContentView(contentView);
    //5, 把背景设为透明
    View bottomSheet = bottomSheetDialog.getWindow().findViewById(R.id.design_bottom_sheet);
    // design_bottom_sheet is the Material bottom sheet container; clearing its background lets the
    // inflated layout's own background show.
    bottomSheet.setBackgroundResource(android.R.color.transparent);

  }


  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // closeRequsetPermission hides the explanation that selectPicFromLocal showed while the
    // request was pending.
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    closeRequsetPermission();
    // Only the album request is handled; other request codes just close the explanation.
    if (requestCode == PermissionUtil.REQUEST_ALBUM) {
      boolean denied = false;
      // An empty results array leaves denied false, so the code falls through to opening the
      // album.
      if (grantResults.length > 0) {
        for (int i = 0; i < grantResults.length; i++) {
          if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
            // Result index 0 sets the storage flag and index 2 the camera flag. A denial at any
            // other index sets neither flag but still counts, e.g. [GRANTED, DENIED, GRANTED]
            // gives denied true with only KEY_ALBUM_DENIED recorded.
            if (i == 0) PreferenceManager.getInstance().setBoolean("KEY_STORAGE_DENIED", true);
            else if (i == 2) PreferenceManager.getInstance().setBoolean("KEY_CAMERA_DENIED", true);
            denied = true;
          }
        }
      }
      if (denied) {
        DialogUtil.showDialogWithListener(this, getString(R.string.permission_album_fail), new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivity(intent);
          }
        });
        // Recorded after any denial, alongside the settings dialog shown above.
        PreferenceManager.getInstance().setBoolean("KEY_ALBUM_DENIED", true);
      } else {
        // Same album setup and the same callback as selectPicFromLocal, so a grant here leads to
        // the same upload flow.
        EasyPhotos.createAlbum(this, true, GlideEngine.getInstance())
          .isCrop(true)
          .setFreeStyleCropEnabled(true)
          .enableSingleCheckedBack(true)
          .start(callback);
      }
    }
  }
}
