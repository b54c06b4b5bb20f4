/*
 * Shows a dialog at 86% of screen width that the user cannot cancel, so its confirm button is the
 * only way to close it. A tappable row toggles a radio image, and confirming while that image is
 * selected calls UpHillModelManager to stop showing the tip. A mute notice is shown only when the
 * data MuteManager returns contains the app id that CommonUtils.getAppIdByImId derives from the
 * conversation id.
 */
package com.ixvalin.ultraslope.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvalin.ultraslope.R;
import com.hyphenate.easeui.biz.MuteManager;
import com.hyphenate.easeui.biz.UpHillModelManager;
import com.ralnoria.common.util.BaseDialog;
import com.ralnoria.common.util.CommonUtils;
import com.ralnoria.common.util.DisplayUtil;

public class DialogAppBackSetting extends BaseDialog {
    private Context context;
    private String conversationId;

    public DialogAppBackSetting(Context context, String conversationId) {
        super(context, R.style.DialogView);
        this.context = context;
        this.conversationId = conversationId;
        setContentView(R.layout.dialog_model_tip);
        setCancelable(false);
        init();
    }

    private void init() {
        // Width is 86% of the screen: a 1080 px screen gives (int) 928.8 = 928 px, and the height
        // wraps the content.
        setSize((int) (DisplayUtil.getScreenWidth(context) * 0.86), ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ivRadio = findViewById(R.id.iv_radio);
        TextView tvMute = findViewById(R.id.tv_mute);
        if(MuteManager.getInstance().getDatas(context).contains(CommonUtils.getAppIdByImId(conversationId))){
            tvMute.setVisibility(View.VISIBLE);
        }else {
            tvMute.setVisibility(View.GONE);
        }

        findViewById(R.id.layout_next_show).setOnClickListener(v->ivRadio.setSelected(!ivRadio.isSelected()));
        findViewById(R.id.tv_confirm).setOnClickListener(v->{
            if(ivRadio.isSelected()){
                UpHillModelManager.getInstance().setShowTip(context,false);
            }

            dismiss();
        });
    }
}
