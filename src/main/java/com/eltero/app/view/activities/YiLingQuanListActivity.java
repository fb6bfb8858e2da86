/*
 * Shows the list of claimed coupons. Pulling the screen, or the automatic refresh when it opens,
 * queries the cloud class YiLingYouHuiQuan newest first, replaces the shared quans list and
 * redraws the adapter. Each stored object carries its coupon as a JSON string under "content".
 * That string is parsed into a QuanBean both when a row is bound and when it is tapped, and a tap
 * opens QuanDetailActivity with that bean. The views looked up in initView must exist before
 * initData wires the adapter and the refresh listener.
 */
package com.eltero.app.view.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.eltero.R;
import com.eltero.app.data.bean.QuanBean;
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

public class YiLingQuanListActivity extends BaseActivity {

    private RecyclerView rvContent;
    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;
    /**
     * Backing list shared by the adapter and the click handler, so an adapter position indexes
     * straight into it; only getQuan replaces its contents.
     */
    private List<AVObject> quans = new ArrayList<>();
    private QuickAdapter<AVObject> quanAdapter;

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
        topBar.setTitle("已领优惠券");

        quanAdapter = new QuickAdapter<AVObject>(this, R.layout.item_quan, quans) {
            @Override
            protected void convert(BaseAdapterHelper helper, AVObject item) {
                QuanBean bean = new Gson().fromJson(item.getString("content"), QuanBean.class);

                Glide.with(getBaseContext()).load(bean.getPicurl()).into(helper.getImageView(R.id.imgQuan));
                helper.getTextView(R.id.tvTitle).setText(bean.getTitle());
                helper.getTextView(R.id.tvDetail).setText(bean.getSub_title());
                helper.getTextView(R.id.tvType).setText(bean.getBrand_name());
                // Fills the count into the claimed-by label, e.g. a views value of 120 gives
                // "120人已经领取".
                helper.getTextView(R.id.tvLingQuNum).setText(String.format("%s人已经领取", bean.getViews()));
            }
        };

        quanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Parses the row's JSON again instead of keeping the bound bean, so the detail
                // screen gets the same fields the row showed, plus the id as a separate extra.
                QuanBean bean = new Gson().fromJson(quans.get(position).getString("content"), QuanBean.class);

                startActivity(new Intent(YiLingQuanListActivity.this, QuanDetailActivity.class)
                .putExtra("id", bean.getId())
                        .putExtra("content", bean)
                );

            }
        });


        rvContent.setLayoutManager(new FullLinearLayoutManager(this));
        rvContent.addItemDecoration(new SpaceItemDecoration(1));
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setAdapter(quanAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getQuan();
            }
        });
        // With load-more off, each refresh fetches the whole query result instead of paging.
        refreshLayout.setEnableLoadMore(false);
        // Triggers onRefresh at once, so the first fetch happens when the screen opens without a
        // pull.
        refreshLayout.autoRefresh();
    }

    @SuppressLint("CheckResult")
    private void getQuan() {
        AVQuery<AVObject> query = new AVQuery<>("YiLingYouHuiQuan");
        query.orderByDescending("createdAt");

        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                // Stops the refresh animation on both success and failure; on failure the previous
                // rows stay as they were.
                refreshLayout.finishRefresh();
                if (e == null) {
                    // Clears and refills the same list object the adapter holds instead of
                    // assigning a new list, so the adapter shows the new rows after
                    // notifyDataSetChanged.
                    quans.clear();
                    quans.addAll(avObjects);
                    quanAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_quan_list;
    }
}
