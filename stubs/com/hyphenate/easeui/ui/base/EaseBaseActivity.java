// Stand-in for the EaseIMKit (EaseUI) library: com.hyphenate.easeui.ui.base.EaseBaseActivity,
// the AppCompat base of the kit's screens. onCreate leaves the content view alone, so
// subclasses may set it before or after calling super.
package com.hyphenate.easeui.ui.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

public class EaseBaseActivity extends AppCompatActivity {
    protected EaseBaseActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }
}
