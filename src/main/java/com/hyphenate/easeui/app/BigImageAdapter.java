/*
 * Supplies one BigImageFragment per entity to the image viewer's ViewPager. The page count equals
 * the size of the list, which is held by reference, so later changes to that list change what the
 * pager reports.
 */
package com.hyphenate.easeui.app;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BigImageAdapter extends FragmentPagerAdapter {

    private List<BigImageEntity> mBigImageEntitys;

    public BigImageAdapter(@NonNull FragmentManager fm, List<BigImageEntity> bigImageEntities) {
        super(fm);
        this.mBigImageEntitys = bigImageEntities;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return BigImageFragment.newInstance(mBigImageEntitys.get(position));
    }

    @Override
    public int getCount() {
        return mBigImageEntitys.size();
    }
}
