/*
 * Covers goods search: the find tab's title, tags, search box and recommended list, the search
 * results activity, and the history of tapped goods. Searches are checked through the title extra
 * of the next started activity, and blank input must give a toast and start nothing. The history
 * test taps goods on the home page and reads them back through the user page, so taps must be
 * recorded across pages of the same main activity.
 */
package com.eltero.app;

import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltero.R;
import com.eltero.app.data.Stores;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.view.activities.SearchGoodsActivity;
import com.eltero.app.view.activities.SimpleWebViewActivity;
import com.eltero.app.view.activities.ZuJiListActivity;
import com.eltero.app.view.fragment.HomeFragment;
import com.eltero.app.view.fragment.SearchFragment;
import com.eltero.app.view.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTest {

    @Test
    public void findTabShowsItsTitleTagsSearchAndRecommendations() throws Exception {
        View find = page(main(), SearchFragment.class);
        TextView tvTitle = find.findViewById(R.id.tvTitle);
        assertEquals("返利购，助力寻找优惠券", tvTitle.getText().toString());
        // The title must be drawn bold, which is checked through the style of its Typeface.
        assertEquals(Typeface.BOLD, tvTitle.getTypeface().getStyle());

        // A tapped tag starts a search titled with the tag, just as the search button would.
        tap(find.findViewById(R.id.flexLayout), "耳机");
        assertEquals("耳机", nextStarted().getStringExtra("title"));
        // While the box is still empty the button refuses; padded text is searched after trimming.
        find.findViewById(R.id.tvSearch).performClick();
        assertEquals("请输入商品标题", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        ((EditText) find.findViewById(R.id.edtSearch)).setText(" 纯棉 ");
        find.findViewById(R.id.tvSearch).performClick();
        assertEquals("纯棉", nextStarted().getStringExtra("title"));

        RecyclerView goods = find.findViewById(R.id.rvContent);
        waitRows(goods, 4);
        // The recommended list pages from 4 rows to 5, and the fifth row opens a web page titled
        // with that item.
        pull(find.findViewById(R.id.refreshLayout), -300);
        waitRows(goods, 5);
        row(goods, 4).performClick();
        assertEquals("抽纸整箱装", open(SimpleWebViewActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void searchPagesItsResultsAndATapJoinsTheHistory() throws Exception {
        SearchGoodsActivity search = Robolectric.buildActivity(SearchGoodsActivity.class,
                new Intent().putExtra("title", "连衣裙")).setup().get();
        RecyclerView goods = search.findViewById(R.id.rvContent);
        waitRows(goods, 4);
        pull(search.findViewById(R.id.refreshLayout), -300);
        waitRows(goods, 5);
        assertEquals("真丝吊带连衣裙", titles(goods).get(4));
        row(goods, 1).performClick();
        SimpleWebViewActivity web = open(SimpleWebViewActivity.class);
        assertTrue(shows(web.findViewById(R.id.topBar), "雪纺印花连衣裙"));
        // The tapped item must be the first GoodsBean entry the query returns, so the tap is
        // recorded before this check runs.
        assertEquals("雪纺印花连衣裙", Stores.db.query(GoodsBean.class).get(0).getTitle());
    }

    @Test
    public void historyListsTappedGoodsNewestLastAndOpensThem() throws Exception {
        com.eltero.app.view.activities.MainActivity main = main();
        RecyclerView goods = page(main, HomeFragment.class).findViewById(R.id.rvContent);
        waitRows(goods, 4);
        // Row 3 is tapped before row 0, and the history at 367 lists them in that order, oldest
        // first.
        row(goods, 3).performClick();
        row(goods, 0).performClick();
        nextStarted();
        nextStarted();

        tap(page(main, UserFragment.class), "足迹");
        ZuJiListActivity history = open(ZuJiListActivity.class);
        RecyclerView rows = history.findViewById(R.id.rvContent);
        assertEquals(Arrays.asList("保温不锈钢水杯", "法式碎花连衣裙"), titles(rows));
        // Each history row shows the final price as text, and opening a row passes its stored
        // title and URL on to the web page.
        assertTrue(shows(row(rows, 0), "到手价：30.00元"));
        row(rows, 1).performClick();
        Intent page = open(SimpleWebViewActivity.class).getIntent();
        assertEquals("法式碎花连衣裙", page.getStringExtra("title"));
        assertEquals("http://item.shop.example/g1", page.getStringExtra("url"));
    }
}
