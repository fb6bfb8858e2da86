/*
 * Shows the browsing history. Every GoodsBean held in the local Stores.db store is read once when
 * the screen is set up and bound into goods rows that show the original, coupon and final prices.
 * A tap opens the item's URL in SimpleWebViewActivity. The list is filled only in initData, so
 * records stored afterwards appear only the next time the screen is created.
 */
package com.eltero.app.view.activities;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltero.R;
import com.eltero.app.data.Stores;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.decoration.SpaceItemDecoration;
import com.eltero.app.widget.rv.manager.FullLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;

import java.util.ArrayList;
import java.util.List;

public class ZuJiListActivity extends BaseActivity {

    private RecyclerView rvContent;
    private List<GoodsBean> list = new ArrayList<>();
    private QMUITopBar topBar;
    private QuickAdapter<GoodsBean> quickAdapter;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        rvContent = findViewById(R.id.rvContent);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        topBar.setTitle("浏览记录");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Reads all stored goods in one query; an empty store leaves the list empty and no rows
        // are shown.
        list.addAll(Stores.db.query(GoodsBean.class));

        quickAdapter = new QuickAdapter<GoodsBean>(this, R.layout.item_goods, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                Glide.with(ZuJiListActivity.this).load(item.getPicurl()).centerCrop().into(helper.getImageView(R.id.imgGoods));
                helper.getTextView(R.id.tvTitle).setText(item.getTitle());
                // Strike-through is set on every bind because row views are reused; the label
                // shows the price before the coupon, e.g. 59.9 becomes "售价：59.9元".
                helper.getTextView(R.id.tvShouJia).getPaint().setStrikeThruText(true);
                helper.getTextView(R.id.tvShouJia).setText(String.format("售价：%s元", item.getPrice()));

                helper.getTextView(R.id.tvYouHui).setText(String.format("优惠券：%s元", item.getJuan_price()));
                helper.getTextView(R.id.tvJuanHou).setText(String.format("到手价：%s元", item.getYh_price()));
            }
        };

        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes into list, which is also the adapter's data, so the tapped
                // row's title and URL are passed on.
                SimpleWebViewActivity.start(ZuJiListActivity.this, list.get(position).getTitle(), list.get(position).getUrl());
            }
        });

        rvContent.setLayoutManager(new FullLinearLayoutManager(this));
        rvContent.addItemDecoration(new SpaceItemDecoration(1));
        rvContent.setAdapter(quickAdapter);
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_zuji_list;
    }
}
