/*
 * Shows and edits the user's message-notification settings: receiving messages, the image/text
 * message sound, the talk tone, and a do-not-disturb hour range. initView reads the starting state
 * from DemoModel and the cached SettingResponse, builds the hour picker, and draws the
 * do-not-disturb row; after that, onClick handles every tap. Each of the three switches sends its
 * new value through CommonBiz first. Only inside that request's callback does the switch flip,
 * DemoModel update and the cached SettingResponse get saved. The do-not-disturb state lives in
 * MuteManager under the key mType, and flushAllMute redraws its row from that stored bean.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.base.MyBaseActivity;
import com.ixvalin.ultraslope.biz.CommonBiz;
import com.ixvalin.ultraslope.biz.SettingManager;
import com.ixvalin.ultraslope.data.response.SettingResponse;
import com.hyphenate.easeim.DemoHelper;
import com.hyphenate.easeim.common.model.DemoModel;
import com.hyphenate.easeui.app.AllMuteTimeBean;
import com.hyphenate.easeui.biz.MuteManager;
import com.ralnoria.common.data.entity.DataResponse;

import io.reactivex.functions.Consumer;

import java.util.Calendar;

public class MsgNoticeActivity extends MyBaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_receive_msg)
    ImageView ivReceiveMsg;
    @BindView(R.id.layout_img_text_sound)
    View layoutImgTextSound;
    @BindView(R.id.view_img_text_sound_line)
    View viewImgTextSoundLine;
    @BindView(R.id.iv_img_text_sound)
    ImageView ivImgTextSound;
    @BindView(R.id.iv_talk_sound)
    ImageView ivTalkSound;
    @BindView(R.id.iv_all_mute)
    ImageView ivAllMute;
    @BindView(R.id.layout_mute_time)
    View layoutMuteTime;
    @BindView(R.id.tv_mute_time_start)
    TextView tvMuteTimeStart;
    @BindView(R.id.tv_mute_time_end)
    TextView tvMuteTimeEnd;

    /**
     * Key under which MuteManager stores this screen's do-not-disturb bean; the same value is
     * handed to MuteSetActivity when that screen is opened.
     */
    private String mType = "msg_type";
    /**
     * Hour-only picker built once in initTimePicker; onClick calls show on it, so initView must
     * have run before any time view is tapped.
     */
    private TimePickerView pvTime;
    /**
     * Shared chat settings model holding the local copies of the receive and image/text sound
     * switches that the request callbacks keep in step.
     */
    private DemoModel model;

    /**
     * Plain launch intent with no extras; the screen loads everything it needs from DemoModel,
     * SettingManager and MuteManager.
     */
    public static Intent newIntent(Context context) {
        return new Intent(context, MsgNoticeActivity.class);
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_msg_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("消息通知");

        model = DemoHelper.getInstance().getModel();

        // Each ImageView's selected state is the switch's on/off value, and onClick later reads it
        // back to decide what to send.
        ivReceiveMsg.setSelected(model.getSettingMsgNotification());
        // Reads back the state just set, so the image/text sound row starts hidden when receiving
        // messages is off.
        setSwitchVisible(ivReceiveMsg.isSelected());

        ivImgTextSound.setSelected(model.getSettingMsgSound());

        // The talk tone has no DemoModel field, so it comes only from the cached server settings;
        // with no cache the switch keeps its layout default.
        SettingResponse settingResponse = SettingManager.getInstance().getSettingResponse(this);
        if (settingResponse != null) {
            String noInterTalkTone = settingResponse.getNoInterTalkTone();
            // The server flag is negative: "YES" means no tone, so the switch shows off; any other
            // value, including empty, shows it on.
            if (!TextUtils.isEmpty(noInterTalkTone) && TextUtils.equals("YES", noInterTalkTone)) {
                ivTalkSound.setSelected(false);
            } else {
                ivTalkSound.setSelected(true);
            }
        }

        // The picker is built before flushAllMute fills the hour labels; both run once per
        // creation.
        initTimePicker();
        flushAllMute();
    }

    /**
     * Shows or hides the image/text sound row and its divider together; it runs at start and
     * whenever the receive switch flips, because that sound only applies while messages are
     * received.
     */
    private void setSwitchVisible(boolean isSwitchOn) {
        if (isSwitchOn) {
            layoutImgTextSound.setVisibility(View.VISIBLE);
            viewImgTextSoundLine.setVisibility(View.VISIBLE);
        } else {
            layoutImgTextSound.setVisibility(View.GONE);
            viewImgTextSoundLine.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.iv_back, R.id.layout_receive_msg, R.id.layout_img_text_sound, R.id.layout_talk_sound,
            R.id.layout_all_mute, R.id.tv_mute_time_start, R.id.tv_mute_time_end, R.id.layout_mute_set, R.id.iv_time_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_mute_time_start:
            case R.id.tv_mute_time_end:
            case R.id.iv_time_right:
                // Passing the tapped view makes the picker hand it back to the select callback,
                // which uses its id to tell start from end.
                pvTime.show(view);
                break;
            case R.id.layout_receive_msg:
                // The sent value is the negative flag for the new state: a switch that is now on
                // (selected) sends "YES", meaning stop notifications, and a switch that is off
                // sends "NO".
                String noMessageCenterNotificationValue = ivReceiveMsg.isSelected() ? "YES" : "NO";
                showRunningDialog();
                // The switch is not flipped here; the consumer flips it, so the UI and DemoModel
                // change only when this callback runs.
                startTask(CommonBiz.getInstance().noMessageCenterNotification(noMessageCenterNotificationValue),
                        new Consumer<DataResponse<Object>>() {
                            @Override
                            public void accept(DataResponse<Object> dataResponse) throws Exception {
                                dismissRunningDialog();
                                SettingResponse settingResponse = SettingManager.getInstance().getSettingResponse(MsgNoticeActivity.this);
                                // Without a cached settings object a fresh one is made, so the
                                // saved copy always carries this change.
                                if (settingResponse == null) settingResponse = new SettingResponse();
                                // Example: the switch is on, so "YES" was sent; the switch turns
                                // off, DemoModel is set off, the image/text row hides, and the
                                // cache stores "YES".
                                if (ivReceiveMsg.isSelected()) {
                                    ivReceiveMsg.setSelected(false);
                                    model.setSettingMsgNotification(false);
                                    setSwitchVisible(false);
                                    settingResponse.setNoMessageCenterNotification("YES");
                                } else {
                                    ivReceiveMsg.setSelected(true);
                                    model.setSettingMsgNotification(true);
                                    setSwitchVisible(true);
                                    settingResponse.setNoMessageCenterNotification("NO");
                                }
                                SettingManager.getInstance().saveSettingResponse(MsgNoticeActivity.this, settingResponse);
                            }
                        });

                break;
            case R.id.layout_img_text_sound:
                // Same negative-flag scheme as the receive switch: an on switch sends "YES" to
                // mute the image/text tone.
                String noNormalMessageToneValue = ivImgTextSound.isSelected() ? "YES" : "NO";
                showRunningDialog();
                startTask(CommonBiz.getInstance().noNormalMessageTone(noNormalMessageToneValue),
                        new Consumer<DataResponse<Object>>() {
                            @Override
                            public void accept(DataResponse<Object> dataResponse) throws Exception {
                                dismissRunningDialog();
                                SettingResponse settingResponse = SettingManager.getInstance().getSettingResponse(MsgNoticeActivity.this);
                                if (settingResponse == null) settingResponse = new SettingResponse();
                                if (ivImgTextSound.isSelected()) {
                                    ivImgTextSound.setSelected(false);
                                    model.setSettingMsgSound(false);
                                    settingResponse.setNoNormalMessageTone("YES");
                                } else {
                                    ivImgTextSound.setSelected(true);
                                    model.setSettingMsgSound(true);
                                    settingResponse.setNoNormalMessageTone("NO");
                                }
                                SettingManager.getInstance().saveSettingResponse(MsgNoticeActivity.this, settingResponse);
                            }
                        });

                break;
            case R.id.layout_talk_sound:
                // Same scheme for the talk tone; having no DemoModel field, only the switch and
                // the cached settings change.
                String noInterAlkToneValue = ivTalkSound.isSelected() ? "YES" : "NO";
                showRunningDialog();
                startTask(CommonBiz.getInstance().noInterTalkTone(noInterAlkToneValue),
                        new Consumer<DataResponse<Object>>() {
                            @Override
                            public void accept(DataResponse<Object> dataResponse) throws Exception {
                                dismissRunningDialog();
                                SettingResponse settingResponse = SettingManager.getInstance().getSettingResponse(MsgNoticeActivity.this);
                                if (settingResponse == null) settingResponse = new SettingResponse();
                                if (ivTalkSound.isSelected()) {
                                    ivTalkSound.setSelected(false);
                                    settingResponse.setNoInterTalkTone("YES");
                                } else {
                                    ivTalkSound.setSelected(true);
                                    settingResponse.setNoInterTalkTone("NO");
                                }
                                SettingManager.getInstance().saveSettingResponse(MsgNoticeActivity.this, settingResponse);
                            }
                        });

                break;
            case R.id.layout_all_mute:
                //免打扰时段开关
                AllMuteTimeBean allMuteTime = MuteManager.getInstance().getAllMuteTime(this, mType);
                // A selected switch means the period is on, so this tap closes it and keeps the
                // stored hours. Turning it on reuses any stored hours, or starts from 23:00 to
                // 08:00 when nothing is stored.
                if (ivAllMute.isSelected()) {
                    allMuteTime.setOpen(false);
                } else {
                    if (allMuteTime == null) {
                        allMuteTime = new AllMuteTimeBean();
                        allMuteTime.setStartHour("23:00");
                        allMuteTime.setEndHour("08:00");
                    }
                    allMuteTime.setOpen(true);
                }
                // Saving must come before flushAllMute, because that method redraws the switch and
                // labels from the stored bean, not from this local one.
                MuteManager.getInstance().saveAllMuteTime(this, allMuteTime, mType);
                flushAllMute();
                break;
            case R.id.layout_mute_set:
                // MuteSetActivity receives the same mType key that this screen uses with
                // MuteManager.
                ActivityUtils.startActivity(MuteSetActivity.newIntent(this, mType));
                break;
        }
    }

    /**
     * Builds the single picker shared by both hour labels; the boolean array enables only the hour
     * wheel, so every selection is a whole hour.
     */
    private void initTimePicker() {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        //时间选择器
        pvTime = new TimePickerBuilder(this, (date, v) -> {
            // Minutes are fixed at :00; for example, a pick of 19 gives "19:00", the same "HH:00"
            // form as the 23:00/08:00 defaults.
            String hourStr = TimeUtils.date2String(date, "HH") + ":00";
            // v is the view passed to show in onClick; the arrow beside the end label edits the
            // end hour.
            switch (v.getId()) {
                case R.id.tv_mute_time_start:
                    // Each pick reloads the stored bean, changes one hour, saves it, and sets the
                    // label directly instead of calling flushAllMute.
                    AllMuteTimeBean allMuteTime1 = MuteManager.getInstance().getAllMuteTime(this, mType);
                    allMuteTime1.setStartHour(hourStr);
                    MuteManager.getInstance().saveAllMuteTime(this, allMuteTime1, mType);
                    tvMuteTimeStart.setText(hourStr);
                    break;
                case R.id.iv_time_right:
                case R.id.tv_mute_time_end:
                    AllMuteTimeBean allMuteTime2 = MuteManager.getInstance().getAllMuteTime(this, mType);
                    allMuteTime2.setEndHour(hourStr);
                    MuteManager.getInstance().saveAllMuteTime(this, allMuteTime2, mType);
                    tvMuteTimeEnd.setText(hourStr);
                    break;

            }
        }).setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(17)//滚轮文字大小
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .setTitleText("选择时间区间")//标题文字
                .setOutSideCancelable(false)//点击屏幕,点在控件外部范围时,是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.text_gray))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.text_gray))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.text_gray_light))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))//滚轮背景颜色
                .setOutSideCancelable(true)
                .setDate(selectedDate)//初始选中当前时间
                .setLabel("年", "月", "日", "时", "分", "秒")//年月日时分秒的单位标签
                .isCenterLabel(false)
                .setType(new boolean[]{false, false, false, true, false, false})
                .build();
    }

    /**
     * Redraws the do-not-disturb row from MuteManager. When a stored bean is open, the switch is
     * on and the hour labels show; with no bean or a closed one, the switch is off and the hour
     * row is hidden.
     */
    private void flushAllMute() {
        AllMuteTimeBean allMuteTime = MuteManager.getInstance().getAllMuteTime(this, mType);
        if (allMuteTime != null && allMuteTime.isOpen()) {
            ivAllMute.setSelected(true);
            tvMuteTimeStart.setText(allMuteTime.getStartHour());
            tvMuteTimeEnd.setText(allMuteTime.getEndHour());
            layoutMuteTime.setVisibility(View.VISIBLE);
        } else {
            ivAllMute.setSelected(false);
            layoutMuteTime.setVisibility(View.GONE);
        }
    }
}
