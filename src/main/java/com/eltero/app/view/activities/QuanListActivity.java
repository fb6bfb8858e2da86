/*
 * Lists the coupons of one type, given by the id and title in the intent, page by page with
 * pull-to-refresh and load-more. The refresh listener resets page to 1, and getQuan requests that
 * page and advances it after each success. Tapping a coupon opens QuanDetailActivity with the
 * coupon's id and the whole QuanBean.
 */
package com.eltero.app.view.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.bean.QuanBean;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.decoration.SpaceItemDecoration;
import com.eltero.app.widget.rv.manager.FullLinearLayoutManager;
import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class QuanListActivity extends BaseActivity {

    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvContent;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        refreshLayout = findViewById(R.id.refreshLayout);
        rvContent = findViewById(R.id.rvContent);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private QuickAdapter<QuanBean> quanAdapter;
    /**
     * Handed to quanAdapter as its items; getQuan changes this list and then calls
     * notifyDataSetChanged.
     */
    private List<QuanBean> quans = new ArrayList<>();
    /**
     * Next page to request, starting at 1. For example, refresh sets 1, a success makes it 2, and
     * load-more then fetches 2 and makes it 3.
     */
    private int page = 1;

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
        title = getIntent().getStringExtra("title");

        topBar.setTitle(title + "优惠券");

        quanAdapter = new QuickAdapter<QuanBean>(this, R.layout.item_quan, quans) {
            @Override
            protected void convert(BaseAdapterHelper helper, QuanBean item) {


                // Binds the image, title, subtitle, brand name and the view count shown in the
                // claimed line.
                Glide.with(getBaseContext()).load(item.getPicurl()).into(helper.getImageView(R.id.imgQuan));
                helper.getTextView(R.id.tvTitle).setText(item.getTitle());
                helper.getTextView(R.id.tvDetail).setText(item.getSub_title());
                helper.getTextView(R.id.tvType).setText(item.getBrand_name());
                helper.getTextView(R.id.tvLingQuNum).setText(String.format("%s人已经领取", item.getViews()));
            }
        };
        quanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Passes the id, which the detail screen uses to fetch the full detail, and the
                // QuanBean itself, which it logs. Putting the bean in the extra requires it to be
                // Serializable, which matches the cast in QuanDetailActivity.
                QuanListActivity.this.startActivity(
                        new Intent(QuanListActivity.this, QuanDetailActivity.class)
                                .putExtra("id", quans.get(position).getId())
                                .putExtra("content", quans.get(position))
                );
            }
        });


        rvContent.setLayoutManager(new FullLinearLayoutManager(this));
        rvContent.addItemDecoration(new SpaceItemDecoration(1));

        // Nested scrolling is disabled on the list itself, which leaves scroll handling to the
        // enclosing layout.
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setAdapter(quanAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getQuan();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getQuan();
            }
        });

        // Triggers the refresh listener, so page 1 loads when the screen opens.
        refreshLayout.autoRefresh();
    }

    /**
     * initData overwrites this default with the id extra, which is null if the extra is absent.
     */
    private String id = "15";
    private String title = "";

    @SuppressLint("CheckResult")
    private void getQuan() {
        // Requests on the io scheduler and updates on the main thread; both callbacks stop the
        // refresh and load-more animations.
        Api.instance().getQuanByType(id, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuanBean>>() {
                    @Override
                    public void accept(List<QuanBean> list) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // paging starts at 1, so the first page replaces the list
                        if (page == 1)
                            quans.clear();

                        quans.addAll(list);
                        quanAdapter.notifyDataSetChanged();
                        // Only a success advances page, so after an error the next load-more
                        // retries the same page.
                        page++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_quan_list;
    }
}
