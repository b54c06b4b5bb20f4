/*
 * Shows and edits the scheduled global mute for one kind of setting, chosen by the "type" extra,
 * and links to the per-conversation mute list. The state is an AllMuteTimeBean that MuteManager
 * stores per type, and each handler reads it, changes it, saves it back and then updates the
 * views. flushAllMute makes the switch and the start and end hour rows match the stored bean. The
 * hour picker writes the start or the end hour depending on which view opened it.
 */
package com.ixvalin.ultraslope.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.hyphenate.easeui.app.AllMuteTimeBean;
import com.hyphenate.easeui.biz.MuteManager;

import java.util.Calendar;

/**
 * 静音设置
 */
public class MuteSetActivity extends MyBaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_name)
    TextView tvTitleName;
    @BindView(R.id.iv_all_mute)
    ImageView ivAllMute;
    @BindView(R.id.layout_mute_time)
    View layoutMuteTime;
    @BindView(R.id.tv_mute_time_start)
    TextView tvMuteTimeStart;
    @BindView(R.id.tv_mute_time_end)
    TextView tvMuteTimeEnd;

    private TimePickerView pvTime;
    /**
     * The key under which MuteManager stores the bean; it is null if the intent carried no "type"
     * extra.
     */
    private String mType;

    /**
     * type is stored as the "type" extra and read back in initView.
     */
    public static Intent newIntent(Context context, String type) {
        Intent intent = new Intent(context, MuteSetActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.activity_mute_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mType = getIntent().getStringExtra("type");

        ivBack.setVisibility(View.VISIBLE);
        tvTitleName.setText("静音设置");

        // The picker is built once here and reused for both the start and the end hour.
        initTimePicker();

        flushAllMute();
    }

    /**
     * The switch is selected and the time rows are visible only when a bean exists and is open.
     * Otherwise the rows are hidden and the stored hours are left untouched.
     */
    private void flushAllMute() {
        AllMuteTimeBean allMuteTimeBean = MuteManager.getInstance().getAllMuteTime(this, mType);
        if (allMuteTimeBean != null && allMuteTimeBean.isOpen()) {
            ivAllMute.setSelected(true);
            tvMuteTimeStart.setText(allMuteTimeBean.getStartHour());
            tvMuteTimeEnd.setText(allMuteTimeBean.getEndHour());
            layoutMuteTime.setVisibility(View.VISIBLE);
        } else {
            ivAllMute.setSelected(false);
            layoutMuteTime.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.iv_back, R.id.iv_time_right, R.id.tv_mute_time_start, R.id.tv_mute_time_end,
            R.id.layout_mute_manager, R.id.layout_all_mute})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back: {
                finish();
            }
            break;
            case R.id.iv_time_right:
            case R.id.tv_mute_time_start:
            case R.id.tv_mute_time_end:
                // The tapped view is passed to show, so the picker's callback receives it back as
                // v and can tell start from end.
                pvTime.show(view);
                break;
            case R.id.layout_mute_manager:
                ActivityUtils.startActivity(MuteManagerActivity.newIntent(this));
                break;
            case R.id.layout_all_mute: {
                AllMuteTimeBean allMuteTimeBean = MuteManager.getInstance().getAllMuteTime(this, mType);
                // The switch's selected state, set by flushAllMute, decides the direction:
                // selected means turning it off.
                if (ivAllMute.isSelected()) {
                    allMuteTimeBean.setOpen(false);
                } else {
                    // Turning it on with nothing stored uses the defaults of 23:00 to 08:00.
                    if (allMuteTimeBean == null) {
                        allMuteTimeBean = new AllMuteTimeBean();
                        allMuteTimeBean.setStartHour("23:00");
                        allMuteTimeBean.setEndHour("08:00");
                    }
                    allMuteTimeBean.setOpen(true);
                }
                // Saved before flushAllMute so that the redraw reads the new state.
                MuteManager.getInstance().saveAllMuteTime(this, allMuteTimeBean, mType);
                flushAllMute();
            }
            break;
            default:
                break;
        }
    }

    private void initTimePicker() {
        // The wheel opens at the current hour, not at the stored start or end hour.
        Calendar selectedDate = Calendar.getInstance();
        pvTime = new TimePickerBuilder(this, (date, v) -> {//选中事件回调
            // Only the hour wheel is shown, so the minutes are always written as 00. For example,
            // picking hour 7 gives "07:00".
            String startEndHour = TimeUtils.date2String(date, "HH") + ":00";
            AllMuteTimeBean allMuteTimeBean;
            switch (v.getId()) {
                case R.id.tv_mute_time_start:
                    allMuteTimeBean = MuteManager.getInstance().getAllMuteTime(this, mType);
                    allMuteTimeBean.setStartHour(startEndHour);
                    MuteManager.getInstance().saveAllMuteTime(this, allMuteTimeBean, mType);
                    tvMuteTimeStart.setText(startEndHour);
                    break;
                // The arrow beside the times edits the end hour, the same as the end field.
                case R.id.iv_time_right:
                case R.id.tv_mute_time_end:
                    allMuteTimeBean = MuteManager.getInstance().getAllMuteTime(this, mType);
                    allMuteTimeBean.setEndHour(startEndHour);
                    MuteManager.getInstance().saveAllMuteTime(this, allMuteTimeBean, mType);
                    tvMuteTimeEnd.setText(startEndHour);
                    break;
            }
        })
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentTextSize(17)//滚轮文字大小
                .setTitleSize(15)//标题文字大小
                .setSubCalSize(13)//确定和取消文字大小
                .setTitleText("选择时间区间")//标题文字
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTitleColor(getResources().getColor(R.color.text_gray))//标题文字颜色
                .setSubmitColor(getResources().getColor(R.color.text_gray))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.text_gray_light))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setBgColor(getResources().getColor(R.color.white))
                .setOutSideCancelable(true)
                .setDate(selectedDate)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setType(new boolean[]{false, false, false, true, false, false})// 只显示小时
                .build();
    }
}
