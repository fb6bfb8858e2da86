/*
 * Shows a two-column grid of goods fetched page by page from Api.instance().getGoods for the url
 * in the intent, with pull-to-refresh, load-more and a radio group that reorders the items.
 * getData fills two lists: baselist keeps the fetched order, and list is what the adapter
 * displays, so the radio buttons can rebuild list from baselist. The refresh listener resets the
 * page counter, and getData advances it after each successful fetch. Tapping an item opens its url
 * in a web view and records the item locally and in a cloud table.
 */
package com.eltero.app.view.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioGroup;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.Stores;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.manager.FullGridLayoutManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoodsListActivity extends BaseActivity {

    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvContent;
    private RadioGroup rgContent;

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

        topBar.setTitle(getIntent().getStringExtra("title"));

        rgContent = findViewById(R.id.rgContent);

        rgContent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case rewrites list in place, and the notifyDataSetChanged below redraws the
                // grid. The first two cases start over from baselist, so they undo any earlier
                // reorder; for example, fetched A, B, C shows as C, B, A in the second case. The
                // third case sorts the current contents of list by GoodsBean's natural ordering
                // and does not go back to baselist.
                switch (checkedId) {
                    case R.id.rbZongHe:
                        list.clear();
                        list.addAll(baselist);
                        break;
                    case R.id.rbXiaoLiang:
                        list.clear();
                        list.addAll(baselist);
                        Collections.reverse(list);
                        break;
                    case R.id.rbJiaGe:
                        Collections.sort(list);
                        break;
                }

                quickAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {


        url = getIntent().getStringExtra("url");
        // Binds each GoodsBean to a grid cell: a center-cropped Glide image, the title, and three
        // price lines from getPrice, getJuan_price and getYh_price, with the first line struck
        // through.
        quickAdapter = new QuickAdapter<GoodsBean>(this, R.layout.item_goods_grid, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                Glide.with(GoodsListActivity.this)
                        .load(item.getPicurl())
                        .centerCrop()
                        .into(helper.getImageView(R.id.imgGoods));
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
                SimpleWebViewActivity.start(GoodsListActivity.this, list.get(position).getTitle(), list.get(position).getUrl());

                // Stores.db.insert runs on every tap with no check here; only the cloud record
                // below is guarded by a count.
                Stores.db.insert(list.get(position));

                AVObject avObject = new AVObject("GoodsShouCangRecord");
                avObject.put("title", list.get(position).getTitle());
                avObject.put("content", new Gson().toJson(list.get(position)));

                // Counts cloud records that have the same title and saves the new one only when
                // the count succeeds and finds none, so a failed count skips saving. The title,
                // not the url, decides what counts as a repeat.
                AVQuery<AVObject> query = new AVQuery<>("GoodsShouCangRecord");
                query.whereEqualTo("title", list.get(position).getTitle());
                query.countInBackground(new CountCallback() {
                    @Override
                    public void done(int count, AVException e) {
                        if (e == null && count <= 0)
                            avObject.saveInBackground();
                    }
                });


            }
        });

        rvContent.setLayoutManager(new FullGridLayoutManager(this, 2));
        rvContent.setAdapter(quickAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts at page 0, which getData takes as the signal to clear both
                // lists before adding.
                page = 0;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more reuses the current page, which the last successful fetch has already
                // advanced.
                getData();
            }
        });

        // Starts the first load through the refresh listener, so page 0 is fetched when the screen
        // opens.
        refreshLayout.autoRefresh();
    }

    private QuickAdapter<GoodsBean> quickAdapter;

    private List<GoodsBean> baselist = new ArrayList<>();
    private List<GoodsBean> list = new ArrayList<>();

    private String url = "";

    /**
     * Next page to request, starting at 0. For example, refresh sets 0, a success adds page 0 and
     * makes it 1, and load-more then fetches 1 and makes it 2.
     */
    private int page = 0;

    @SuppressLint("CheckResult")
    private void getData() {
        // Fetches on the io scheduler and handles results on the main thread, where the views and
        // lists are touched. Both callbacks end the refresh and load-more animations so that
        // neither spinner keeps running.
        Api.instance().getGoods(url, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsBean>>() {
                    @Override
                    public void accept(List<GoodsBean> list) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        if (page == 0) {
                            GoodsListActivity.this.list.clear();
                            baselist.clear();
                        }

                        // The callback parameter shadows the field, hence the qualified name. Both
                        // lists get the same new items, so baselist stays in fetched order.
                        GoodsListActivity.this.list.addAll(list);
                        baselist.addAll(list);
                        quickAdapter.notifyDataSetChanged();
                        // Only a success advances the page; after an error the page is unchanged,
                        // so the next load-more asks for the same page again.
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
        return R.layout.activity_goods_list;
    }
}
