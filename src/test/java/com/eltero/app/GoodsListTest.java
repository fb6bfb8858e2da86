/*
 * Opens the goods list for one category and checks how its sort buttons reorder the three loaded
 * rows. Each RadioButton is checked in turn on the same activity, and the titles are read back
 * from the one RecyclerView. The list must therefore be re-sorted from its loaded rows every time,
 * whatever order the previous button left.
 */
package com.eltero.app;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;

import com.eltero.R;
import com.eltero.app.view.activities.GoodsListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class GoodsListTest extends AppTest {

    @Test
    public void salesReversesPriceSortsByNumberAndDefaultRestoresLoadOrder() throws Exception {
        Intent intent = new Intent().putExtra("title", "女装")
                .putExtra("url", "http://app.quanlaoda.com/app.php?id=3767&m=tb&a=list&page=");
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        RecyclerView goods = activity.findViewById(R.id.rvContent);
        waitRows(goods, 3);
        assertEquals(Arrays.asList("雪纺印花连衣裙", "羊毛呢子大衣", "高腰牛仔连衣裙"), titles(goods));

        ((RadioButton) activity.findViewById(R.id.rbXiaoLiang)).setChecked(true);
        // Sales order is the exact reverse of the load order seen at 27.
        assertEquals(Arrays.asList("高腰牛仔连衣裙", "羊毛呢子大衣", "雪纺印花连衣裙"), titles(goods));
        // 9.90 < 39.00 < 129.00 as numbers, though not as text.
        ((RadioButton) activity.findViewById(R.id.rbJiaGe)).setChecked(true);
        assertEquals(Arrays.asList("雪纺印花连衣裙", "高腰牛仔连衣裙", "羊毛呢子大衣"), titles(goods));
        ((RadioButton) activity.findViewById(R.id.rbXiaoLiang)).setChecked(true);
        // Sales again after price gives the same order as the first sales sort, and the default
        // button at 36 restores the load order.
        assertEquals(Arrays.asList("高腰牛仔连衣裙", "羊毛呢子大衣", "雪纺印花连衣裙"), titles(goods));
        ((RadioButton) activity.findViewById(R.id.rbZongHe)).setChecked(true);
        assertEquals(Arrays.asList("雪纺印花连衣裙", "羊毛呢子大衣", "高腰牛仔连衣裙"), titles(goods));
    }
}
