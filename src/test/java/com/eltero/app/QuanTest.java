/*
 * Exercises the coupon screens: the coupon tab with its category grid and paged coupon list, one
 * category's coupon list, the coupon detail with claiming, and an unknown coupon id. Lists fill
 * asynchronously, so tests wait for row counts, or for the empty view to hide or show text, before
 * asserting. A claim is checked twice over: through the page it opens and through the claimed list
 * built afterwards.
 */
package com.eltero.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.eltero.R;
import com.eltero.app.view.activities.QuanDetailActivity;
import com.eltero.app.view.activities.QuanListActivity;
import com.eltero.app.view.activities.SimpleWebViewActivity;
import com.eltero.app.view.activities.YiLingQuanListActivity;
import com.eltero.app.view.fragment.QuanTypeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class QuanTest extends AppTest {

    @Test
    public void couponTabShowsTwelveCategoriesAndPagesCouponsFromOne() throws Exception {
        View quan = page(main(), QuanTypeFragment.class);
        RecyclerView types = quan.findViewById(R.id.rvContent);
        RecyclerView coupons = quan.findViewById(R.id.rvList);
        // Both lists must finish loading first: 12 categories and 4 coupons; a -300 pull then
        // appends a page, bringing the coupons to 6.
        waitRows(types, 12);
        waitRows(coupons, 4);
        assertEquals(Arrays.asList("美妆满199减30券", "面膜满99减20券", "口红满150减25券", "零食满88减15券"), titles(coupons));
        pull(quan.findViewById(R.id.refreshLayout), -300);
        waitRows(coupons, 6);
        assertEquals("女装满200减40券", titles(coupons).get(5));

        // Tapping the first category opens its coupon list, whose second page adds one row (4 to
        // 5); the fifth row's detail is started with id 105.
        row(types, 0).performClick();
        QuanListActivity list = open(QuanListActivity.class);
        assertTrue(shows(list.findViewById(R.id.topBar), "美妆优惠券"));
        RecyclerView brandCoupons = list.findViewById(R.id.rvContent);
        waitRows(brandCoupons, 4);
        pull(list.findViewById(R.id.refreshLayout), -300);
        waitRows(brandCoupons, 5);
        row(brandCoupons, 4).performClick();
        assertEquals("105", nextStarted().getStringExtra("id"));
    }

    @Test
    public void detailShowsTheCouponAndClaimingSavesItOncePerTitle() throws Exception {
        QuanListActivity list = Robolectric.buildActivity(QuanListActivity.class,
                new Intent().putExtra("id", "2").putExtra("title", "食品")).setup().get();
        RecyclerView coupons = list.findViewById(R.id.rvContent);
        waitRows(coupons, 2);
        row(coupons, 0).performClick();
        QuanDetailActivity detail = open(QuanDetailActivity.class);
        // The detail loads asynchronously, so waiting for the empty view to hide makes sure the
        // title, time and HTML fields are filled.
        waitGone(detail.findViewById(R.id.emptyView));
        assertEquals("零食满88减15券", ((TextView) detail.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("2024-06-01至2024-06-30", ((TextView) detail.findViewById(R.id.tvTime)).getText().toString());
        Spanned html = (Spanned) ((TextView) detail.findViewById(R.id.tvDetail)).getText();
        // The detail text is rendered as HTML holding one image, which must become exactly one
        // ImageSpan.
        assertEquals(1, html.getSpans(0, html.length(), ImageSpan.class).length);

        // Claiming twice, each time followed by idle(), must still leave only one claimed title at
        // 268.
        detail.findViewById(R.id.btnSubmit).performClick();
        idle();
        detail.findViewById(R.id.btnSubmit).performClick();
        idle();
        assertEquals("http://item.shop.example/q201", open(SimpleWebViewActivity.class).getIntent().getStringExtra("url"));
        YiLingQuanListActivity claimed = Robolectric.buildActivity(YiLingQuanListActivity.class).setup().get();
        idle();
        assertEquals(Arrays.asList("零食满88减15券"), titles((RecyclerView) claimed.findViewById(R.id.rvContent)));
    }

    @Test
    public void unknownCouponShowsDataError() throws Exception {
        // An id that matches no coupon must leave the empty view showing its data-error text;
        // waitFor polls until it does.
        final QuanDetailActivity detail = Robolectric.buildActivity(QuanDetailActivity.class,
                new Intent().putExtra("id", "999")).setup().get();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(detail.findViewById(R.id.emptyView), "数据错误");
            }
        });
    }
}
