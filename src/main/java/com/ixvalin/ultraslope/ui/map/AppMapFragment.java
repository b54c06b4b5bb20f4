/*
 * Hosts two map fragments of the same type behind a two-segment tab bar, one for the current
 * conversation and one for all friends, and shows one at a time. Selecting a tab swaps the visible
 * child fragment and starts the shown map's interval while stopping the other's; the
 * current-conversation map is also paused or resumed. startInterval and stopInterval let the
 * parent drive the same timers once initView has created the fragments.
 */
package com.ixvalin.ultraslope.ui.map;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.ixvalin.ultraslope.R;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.hyphenate.easeim.section.chat.fragment.MapFragment;
import com.ralnoria.common.base.BaseFragment;
import com.ralnoria.common.data.local.Constant;

public class AppMapFragment extends BaseFragment {

    public static AppMapFragment newInstance() {
        return new AppMapFragment();
    }

    @BindView(R.id.tab)
    SegmentTabLayout tab;
    /**
     * Order matters: onTabSelect maps index 0 to the current-conversation fragment and index 1 to
     * the all-friends one.
     */
    private String[] mTitles = {"当前对话", "全部好友"};

    private MapFragment curTalkMapFragment;
    private MapFragment allFriendMapFragment;

    @Override
    protected void initView(View rootView) {
        tab.setTabData(mTitles);

        // Both fragments are created up front, but only the first is added here; the second is
        // added on its first selection.
        curTalkMapFragment = MapFragment.newInstance(Constant.Map.TYPE_CUR_TALK,null,0);
        allFriendMapFragment = MapFragment.newInstance(Constant.Map.TYPE_ALL_FRIEND,null,0);

        tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position) {
                    case 0:
                        switchFragment(curTalkMapFragment);
                        curTalkMapFragment.setResume();
                        curTalkMapFragment.startInterval();
                        allFriendMapFragment.stopInterval();
                        break;
                    case 1:
                        switchFragment(allFriendMapFragment);
                        curTalkMapFragment.setPause();
                        curTalkMapFragment.stopInterval();
                        allFriendMapFragment.startInterval();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        switchFragment(curTalkMapFragment);
    }

    private Fragment currentFragment;

    /**
     * A fragment is added to the container only the first time it is shown and afterwards toggled
     * with hide and show, so each map keeps its state across tab changes instead of being
     * recreated.
     */
    private void switchFragment(Fragment fragment) {

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            if (currentFragment != null) {
                transaction.hide(currentFragment);
            }
            transaction.add(R.id.container, fragment).commit();
        } else {
            transaction.hide(currentFragment).show(fragment).commit();
        }

        currentFragment = fragment;

    }

    public void startInterval(){
        if (currentFragment != null) {
            MapFragment mapFragment = (MapFragment)currentFragment;
            // Only the fragment at tab 0 is resumed, matching onTabSelect, which resumes that map
            // on selection and pauses it when leaving.
            if (tab.getCurrentTab() == 0){
                mapFragment.setResume();
            }
            mapFragment.startInterval();
        }
    }


    public void stopInterval() {
        // The null checks make this a no-op for fragments that initView has not yet created.
        if (curTalkMapFragment != null) {
            curTalkMapFragment.setPause();
            curTalkMapFragment.stopInterval();
        }
        if (allFriendMapFragment != null) {
            allFriendMapFragment.stopInterval();
        }
    }

    @Override
    protected int getLayoutResID() {
        return R.layout.fragment_app_map;
    }
}
