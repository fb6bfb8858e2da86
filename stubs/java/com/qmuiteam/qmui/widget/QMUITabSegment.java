// Stand-in for QMUI 1.x QMUITabSegment: a row of clickable tabs (icon above title), tied to a ViewPager.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class QMUITabSegment extends LinearLayout {
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selected = -1;
    private ViewPager pager;
    private int lastTap = -1;
    private long lastTapTime;

    public QMUITabSegment(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addTab(Tab tab) {
        tabs.add(tab);
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public void notifyDataChanged() {
        removeAllViews();
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView view = new TextView(getContext());
            view.setText(tabs.get(i).text);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tap(index);
                }
            });
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            boolean on = i == selected;
            view.setCompoundDrawables(null, on ? tabs.get(i).selected : tabs.get(i).normal, null, null);
            // The selected and normal text colors are fixed here, whereas QMUITabSegment takes
            // them from its attributes or theme.
            view.setTextColor(on ? 0xFF2196F3 : 0xFF666666);
        }
    }

    // A second tap on the same tab within the double-tap timeout is a double tap.
    private void tap(int index) {
        long now = SystemClock.uptimeMillis();
        boolean twice = index == lastTap && now - lastTapTime < ViewConfiguration.getDoubleTapTimeout();
        lastTap = twice ? -1 : index;
        lastTapTime = now;
        selectTab(index);
        if (twice) {
            for (OnTabSelectedListener l : listeners) {
                l.onDoubleTap(index);
            }
        }
    }

    public void selectTab(int index) {
        int old = selected;
        selected = index;
        refresh();
        for (OnTabSelectedListener l : listeners) {
            if (old == index) {
                l.onTabReselected(index);
                continue;
            }
            if (old >= 0) {
                l.onTabUnselected(old);
            }
            l.onTabSelected(index);
        }
        if (pager != null) {
            pager.setCurrentItem(index);
        }
    }

    // Keeps the tabs added by hand (useAdapterTitle false).
    public void setupWithViewPager(ViewPager viewPager, boolean useAdapterTitle) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position != selected) {
                    selectTab(position);
                }
            }
        });
    }

    // The two flags are ignored.
    public static class Tab {
        final Drawable normal;
        final Drawable selected;
        final String text;

        public Tab(Drawable normal, Drawable selected, String text, boolean flag1, boolean flag2) {
            this.normal = normal;
            this.selected = selected;
            this.text = text;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int index);

        void onTabUnselected(int index);

        void onTabReselected(int index);

        void onDoubleTap(int index);
    }
}
