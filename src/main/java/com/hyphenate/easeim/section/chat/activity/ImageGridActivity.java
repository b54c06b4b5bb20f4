/*
 * Hosts an ImageGridFragment inside the fl_fragment container of the activity's layout.
 */
package com.hyphenate.easeim.section.chat.activity;

import androidx.fragment.app.FragmentTransaction;

import com.hyphenate.easeim.section.base.BaseInitActivity;
import com.hyphenate.easeim.section.chat.fragment.ImageGridFragment;
import com.ralnoria.common.R;

public class ImageGridActivity extends BaseInitActivity {

    private static final String TAG = "ImageGridActivity";

    @Override
    protected int getLayoutId() {
        return com.ixvalin.ultraslope.R.layout.demo_activity_image_grid;
    }

    @Override
    protected void initData() {
        super.initData();
        // When the activity is recreated, the fragment manager restores the earlier fragment under
        // this tag, and this check stops a second copy from being added.
        if (getSupportFragmentManager().findFragmentByTag(TAG) == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ImageGridFragment fragment = new ImageGridFragment();
            // The container id comes from the common module's R class, while the layout comes from
            // the app's R class.
            ft.add(R.id.fl_fragment, fragment, TAG);
            ft.commit();
        }
    }
}
