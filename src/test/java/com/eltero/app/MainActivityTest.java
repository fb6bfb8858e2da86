/*
 * Checks the main activity's bottom tabs and its back handling: all four tab titles are shown, and
 * tapping a tab or setting the ViewPager page switches between them. The first back press only
 * shows a toast, and the activity stays open.
 */
package com.eltero.app;

import android.support.v4.view.ViewPager;

import com.eltero.R;
import com.eltero.app.view.activities.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    @Test
    public void startsWithFourTabsThatSwitchThePages() {
        MainActivity activity = main();
        ViewPager pager = activity.findViewById(R.id.vpContent);
        for (String title : new String[]{"首页", "有券", "找啊", "我的"}) {
            assertTrue(title, shows(activity.findViewById(R.id.tabNavigation), title));
        }
        tap(activity.findViewById(R.id.tabNavigation), "有券");
        assertEquals(1, pager.getCurrentItem());
        // Setting the pager directly must also update the tab bar, since the selected colour is
        // read from that tab's text afterwards.
        pager.setCurrentItem(3);
        // The stand-in tab bar colours the selected tab.
        assertEquals(0xFF2196F3, texts(activity.findViewById(R.id.tabNavigation), "我的").get(0).getCurrentTextColor());
    }

    @Test
    public void firstBackOnlyWarns() {
        MainActivity activity = main();
        activity.onBackPressed();
        assertEquals("再点一次退出！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
