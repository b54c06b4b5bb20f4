/*
 * Builds a consent dialog the user cannot cancel, whose description text carries two clickable
 * spans, one over the privacy-policy title and one over the user-agreement title. Each span opens
 * WebActivity with that title and a fixed page address. The agree and disagree buttons call
 * protected hooks that only dismiss the dialog here, so a caller must subclass the dialog and
 * override them, calling super, to act on the choice.
 */
package com.ixvalin.ultraslope.ui;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.ixvalin.ultraslope.R;
import com.ixvalin.ultraslope.util.MyClickableSpan;
import com.ralnoria.common.util.BaseDialog;
import com.ralnoria.common.util.DisplayUtil;

public class DialogPrivacy extends BaseDialog {
    private Context context;
    public DialogPrivacy(Context context) {
        super(context, R.style.DialogView);
        this.context = context;
        setContentView(R.layout.dialog_privacy);
        setCancelable(false);
        init();
        findViewById(R.id.btn_agree).setOnClickListener(view -> onAgree());
        findViewById(R.id.btn_disagree).setOnClickListener(view -> onDisAgree());
    }

    private void init(){
        setSize((int)(DisplayUtil.getScreenWidth(context)*0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvPrivacyDesc = findViewById(R.id.tv_privacy_desc);
        String privacyDes = context.getString(R.string.privacy_des);
        String userAgreement = context.getString(R.string.user_agreement);
        String privacyPolicy = context.getString(R.string.privacy_policy);

        SpannableString spannable = new SpannableString(privacyDes);

        // Each span covers the first occurrence of its title in the description: for "Read the
        // Privacy Policy" with the title "Privacy Policy", the range is 9 to 23. Both titles must
        // appear in the description, or indexOf returns -1 and setSpan is given a negative start.
        int privacyStart = privacyDes.indexOf(privacyPolicy);
        int privacyEnd = privacyStart + privacyPolicy.length();

        int agreementStart = privacyDes.indexOf(userAgreement);
        int agreementEnd = agreementStart + userAgreement.length();

        spannable.setSpan(new MyClickableSpan(privacyPolicy) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                ActivityUtils.startActivity(WebActivity.newIntent(DialogPrivacy.this.context, DialogPrivacy.this.context.getString(R.string.privacy_policy),"https://app.example/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96/"));
            }
        }, privacyStart, privacyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        spannable.setSpan(new MyClickableSpan(userAgreement) {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                ActivityUtils.startActivity(WebActivity.newIntent(DialogPrivacy.this.context,DialogPrivacy.this.context.getString(R.string.user_agreement), "https://app.example/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE/"));
            }
        }, agreementStart, agreementEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        tvPrivacyDesc.setText(spannable);
        // Without LinkMovementMethod the TextView does not pass touches on to the clickable spans.
        tvPrivacyDesc.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * These hooks exist for subclasses; StartActivity overrides both of them.
     */
    protected void onAgree(){
        dismiss();
    }

    protected void onDisAgree(){
        dismiss();
    }
}
