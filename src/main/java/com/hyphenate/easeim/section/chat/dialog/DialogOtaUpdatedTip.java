/*
 * Shows a tip dialog after an OTA update, with a close button and a radio toggle that writes the
 * OtaUpdatedTip preference on each tap. The preference receives the opposite of the toggle state,
 * so checking the radio stores false.
 */
package com.hyphenate.easeim.section.chat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.hyphenate.easeui.R;
import com.ralnoria.common.util.BaseDialog;
import com.ralnoria.common.util.DisplayUtil;
import com.ralnoria.common.util.PreferenceManager;

public class DialogOtaUpdatedTip extends BaseDialog {

    private View btnClose;
    private ImageView ivRadio;
    private Context context;

    public DialogOtaUpdatedTip(Context context) {
        super(context, R.style.DialogView);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixvalin.ultraslope.R.layout.dialog_ota_updated_tip);
        // Width is 90% of screen width, truncated to int; for example, 720 becomes 648.
        setSize(((int) (DisplayUtil.getScreenWidth(context) * 0.9)), ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose = findViewById(com.ixvalin.ultraslope.R.id.btn_close);
        ivRadio = findViewById(com.ixvalin.ultraslope.R.id.iv_radio);
        btnClose.setOnClickListener((view) -> {
            dismiss();
        });
        ivRadio.setOnClickListener((view) -> {
            // Flips the selected state, so each tap alternates between checked and unchecked.
            if (ivRadio.isSelected()) {
                ivRadio.setSelected(false);
            } else {
                ivRadio.setSelected(true);
            }
            // Stores the inverse of the new state: selected means true is written as false, and
            // unselected writes true.
            PreferenceManager.getInstance().setOtaUpdatedTip(!ivRadio.isSelected());
        });
    }
}
