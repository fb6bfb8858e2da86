/*
 * Loads every GoodsShouCangRecord row through AVQuery, newest first, turns each row's content JSON
 * into a GoodsBean with Gson and shows them in a one-column list. Only pull-to-refresh loads data:
 * load-more is off, and autoRefresh triggers the first query. A successful query replaces the
 * whole list; a failed one leaves the rows already shown. Tapping a row opens its goods url in
 * SimpleWebViewActivity.
 */
package com.eltero.app.view.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.eltero.R;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.decoration.SpaceItemDecoration;
import com.eltero.app.widget.rv.manager.FullLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏: the goods saved as GoodsShouCangRecord rows, newest first.
 */
public class YiLingDaiJinQuanActivity extends BaseActivity {

    private RecyclerView rvContent;
    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place and never replaced.
     */
    private List<GoodsBean> list = new ArrayList<>();
    private QuickAdapter<GoodsBean> quickAdapter;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvContent = findViewById(R.id.rvContent);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        topBar.setTitle("我的收藏");

        quickAdapter = new QuickAdapter<GoodsBean>(this, R.layout.item_goods, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                // Unlike the search grid, this screen loads the picture address unchanged.
                Glide.with(YiLingDaiJinQuanActivity.this).load(item.getPicurl()).centerCrop().into(helper.getImageView(R.id.imgGoods));
                helper.getTextView(R.id.tvTitle).setText(item.getTitle());
                helper.getTextView(R.id.tvShouJia).getPaint().setStrikeThruText(true);
                helper.getTextView(R.id.tvShouJia).setText(String.format("售价：%s元", item.getPrice()));
                helper.getTextView(R.id.tvYouHui).setText(String.format("优惠券：%s元", item.getJuan_price()));
                helper.getTextView(R.id.tvJuanHou).setText(String.format("到手价：%s元", item.getYh_price()));
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only opens the page; nothing is recorded here, unlike a tap in
                // SearchGoodsActivity.
                SimpleWebViewActivity.start(YiLingDaiJinQuanActivity.this, list.get(position).getTitle(), list.get(position).getUrl());
            }
        });

        rvContent.setLayoutManager(new FullLinearLayoutManager(this));
        // One pixel below every row except the last; see SpaceItemDecoration.
        rvContent.addItemDecoration(new SpaceItemDecoration(1));
        rvContent.setAdapter(quickAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // Loading more is switched off; every refresh runs the whole query again.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.autoRefresh();
    }

    private void getData() {
        AVQuery<AVObject> query = new AVQuery<>("GoodsShouCangRecord");
        // createdAt is the row's creation time, so descending order puts the newest saved goods on
        // top.
        query.orderByDescending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                // The refresh spinner stops whether or not the query failed.
                refreshLayout.finishRefresh();
                if (e == null) {
                    // Clearing here rather than before the query keeps the old rows visible until
                    // the new ones are ready.
                    list.clear();
                    for (AVObject avObject : avObjects) {
                        // Each row stores the goods as a JSON string under "content"; Gson maps
                        // its keys onto GoodsBean's fields of the same names, such as yh_price.
                        list.add(new Gson().fromJson(avObject.getString("content"), GoodsBean.class));
                    }
                    // One full redraw after the loop instead of one per added row.
                    quickAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int layoutId() {
        // Same layout as SearchGoodsActivity: a top bar over a refresh layout with rvContent.
        return R.layout.activity_quan_list;
    }
}
