/*
 * Drives the home page of the main activity: paging its goods list, searching from its box,
 * opening a category shortcut, showing the banner carousel and tapping goods. Each test takes the
 * HomeFragment page from a freshly built main activity and waits for a row count where loading is
 * asynchronous. The carousel test changes this app's BannerImageConfig row through AVQuery and
 * then builds the home page again, so the page must read that row whenever it is built.
 */
package com.eltero.app;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.GetCallback;
import com.eltero.BuildConfig;
import com.eltero.R;
import com.eltero.app.data.Stores;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.view.activities.GoodsListActivity;
import com.eltero.app.view.activities.SimpleWebViewActivity;
import com.eltero.app.view.activities.WebViewActivity;
import com.eltero.app.view.activities.YiLingDaiJinQuanActivity;
import com.eltero.app.view.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void loadsPageZeroThenLoadMoreAppendsTheNext() throws Exception {
        View home = page(main(), HomeFragment.class);
        RecyclerView goods = home.findViewById(R.id.rvContent);
        waitRows(goods, 4);
        // A pull of -300 appends the next page, taking the rows from 4 to 6, and the sixth title
        // is checked; the +300 pull at 85 brings the list back to the first page's 4 rows.
        pull(home.findViewById(R.id.refreshLayout), -300);
        waitRows(goods, 6);
        assertEquals("坚果零食礼盒", titles(goods).get(5));
        pull(home.findViewById(R.id.refreshLayout), 300);
        waitRows(goods, 4);
    }

    @Test
    public void searchOpensTheTrimmedWordAndRefusesAnEmptyOne() {
        View home = page(main(), HomeFragment.class);
        EditText edtSearch = home.findViewById(R.id.edtSearch);
        // Blank text counts as empty once trimmed, so a toast appears and nothing is started; the
        // next search is started with the word stripped of its spaces.
        edtSearch.setText("  ");
        home.findViewById(R.id.imgSearch).performClick();
        assertEquals("请输入商品标题", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        edtSearch.setText(" 耳机 ");
        home.findViewById(R.id.imgSearch).performClick();
        assertEquals("耳机", nextStarted().getStringExtra("title"));
        edtSearch.setText("连衣裙");
        // The keyboard's search action must start the same search as the button.
        edtSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("连衣裙", nextStarted().getStringExtra("title"));
    }

    @Test
    public void categoryShortcutOpensItsList() {
        View home = page(main(), HomeFragment.class);
        home.findViewById(R.id.llShuMa).performClick();
        GoodsListActivity list = open(GoodsListActivity.class);
        assertTrue(shows(list.findViewById(R.id.topBar), "数码"));
        assertEquals("http://app.quanlaoda.com/app.php?id=3759&m=tb&a=list&page=", list.getIntent().getStringExtra("url"));
    }

    @Test
    public void carouselShowsOnlyWhenThisAppsRowIsOn() {
        View home = page(main(), HomeFragment.class);
        // Before isShow is set on this app's config row, the single image shows and the carousel
        // is gone.
        assertEquals(View.VISIBLE, home.findViewById(R.id.imgBanner).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.banner).getVisibility());

        AVQuery<AVObject> query = new AVQuery<>("BannerImageConfig");
        query.whereEqualTo("appId", BuildConfig.APP_ID);
        // If no row has this app's id, the callback receives a null object and the put throws, so
        // the test depends on such a row existing.
        query.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                avObject.put("isShow", true);
                avObject.saveInBackground();
            }
        });
        home = page(main(), HomeFragment.class);
        View banner = home.findViewById(R.id.banner);
        assertEquals(View.VISIBLE, banner.getVisibility());
        banner.performClick();
        assertEquals("https://download.example/", open(WebViewActivity.class).getIntent().getStringExtra("url"));
    }

    @Test
    public void tappedGoodsOpenTheirPageJoinHistoryAndAreSavedOncePerTitle() throws Exception {
        View home = page(main(), HomeFragment.class);
        RecyclerView goods = home.findViewById(R.id.rvContent);
        waitRows(goods, 4);
        // The same row is tapped twice, with idle() after each tap; the query at 150 then returns
        // 2 GoodsBean entries, yet the saved list at 154 shows the title only once.
        row(goods, 2).performClick();
        idle();
        row(goods, 2).performClick();
        idle();

        SimpleWebViewActivity web = open(SimpleWebViewActivity.class);
        assertTrue(shows(web.findViewById(R.id.topBar), "蓝牙无线耳机"));
        assertEquals("http://item.shop.example/g3", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(2, Stores.db.query(GoodsBean.class).size());

        // The saved-goods activity is built directly and idled so that its list has loaded before
        // the titles are read.
        YiLingDaiJinQuanActivity saved = Robolectric.buildActivity(YiLingDaiJinQuanActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("蓝牙无线耳机"), titles((RecyclerView) saved.findViewById(R.id.rvContent)));
    }
}
