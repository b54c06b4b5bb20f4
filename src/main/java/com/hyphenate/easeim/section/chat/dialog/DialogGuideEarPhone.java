/*
 * Shows an earphone guide dialog from the dialog_guide_earphone layout, sized in onCreate to 90%
 * of screen width with content height, and closed by its close button.
 */
package com.hyphenate.easeim.section.chat.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.R;
import com.ralnoria.common.util.BaseDialog;
import com.ralnoria.common.util.DisplayUtil;

public class DialogGuideEarPhone extends BaseDialog {

    private View btnClose;
    private Context context;

    public DialogGuideEarPhone(Context context) {
        super(context, R.style.DialogView);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixvalin.ultraslope.R.layout.dialog_guide_earphone);
        // Width is 90% of screen width, truncated by the int cast; for example, a 1080-pixel
        // screen gives 972, while height wraps the content.
        setSize(((int) (DisplayUtil.getScreenWidth(context) * 0.9)), ViewGroup.LayoutParams.WRAP_CONTENT);
        btnClose = findViewById(com.ixvalin.ultraslope.R.id.btn_close);
        btnClose.setOnClickListener((view) -> {
            dismiss();
        });
    }
}
