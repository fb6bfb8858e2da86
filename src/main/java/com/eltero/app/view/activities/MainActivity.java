/*
 * Hosts four fragments in a ViewPager with a tab bar built from the parallel titles and icons
 * arrays, and requires a second back press within two seconds to exit. initView builds the
 * fragment list, the pager adapter and the tabs, then links the tab bar to the pager.
 */
package com.eltero.app.view.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;

import com.eltero.R;
import com.eltero.app.utils.Toasts;
import com.eltero.app.view.fragment.HomeFragment;
import com.eltero.app.view.fragment.QuanTypeFragment;
import com.eltero.app.view.fragment.SearchFragment;
import com.eltero.app.view.fragment.UserFragment;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITabSegment;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {

    private ViewPager vpContent;
    private QMUITabSegment tabNavigation;

    /**
     * titles and icons are read by the same index in initView, so they must keep the same length
     * and order.
     */
    private String[] titles = {"首页", "有券", "找啊", "我的"};
    private int[] icons = {R.drawable.icon_tab_home, R.drawable.tab_youquan, R.drawable.tab_zhaoa, R.drawable.icon_tab_me};

    @Override
    protected void initView() {
        vpContent = findViewById(R.id.vpContent);
        tabNavigation = findViewById(R.id.tabNavigation);
        tabNavigation.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {

            }

            @Override
            public void onTabUnselected(int index) {

            }

            @Override
            public void onTabReselected(int index) {

            }

            @Override
            public void onDoubleTap(int index) {

            }
        });

        fragmentList.add(new HomeFragment());
        fragmentList.add(new QuanTypeFragment());
        fragmentList.add(new SearchFragment());
        fragmentList.add(new UserFragment());

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        // A limit of 4 covers every other page of the four, so switching tabs tears down no
        // fragment.
        vpContent.setOffscreenPageLimit(4);
        vpContent.setAdapter(pagerAdapter);

        for (int i = 0; i < titles.length; i++) {

            // Each icon is bounded to a 25dp square converted to pixels for this screen. The same
            // drawable serves both the normal and the selected state.
            int w = QMUIDisplayHelper.dp2px(this, 25);
            Drawable defNormalDrawable = ContextCompat.getDrawable(this, icons[i]);
            defNormalDrawable.setBounds(0, 0, w, w);

            QMUITabSegment.Tab tab = new QMUITabSegment.Tab(defNormalDrawable, defNormalDrawable, titles[i], true, false);
            tabNavigation.addTab(tab);
        }

        tabNavigation.selectTab(0);

        tabNavigation.notifyDataChanged();

        tabNavigation.setupWithViewPager(vpContent, false);
    }

    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press always shows the toast. For example, with
        // presses at t=10000 and t=11500 ms, the first records 10000, and the second sees a gap of
        // 1500, which is at most 2000, so it exits. System.exit then ends the process after the
        // normal back handling.
        if (System.currentTimeMillis() - exitTime > 2000) {
            Toasts.show("再点一次退出！");
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
            System.exit(0);
        }
    }

    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Serves the given fragment list by position. The activity passes in its own list, so the
     * pages are the instances created in initView.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {


        private List<Fragment> fragments;

        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int layoutId() {
        return R.layout.activity_main;
    }

    private long exitTime;
}
