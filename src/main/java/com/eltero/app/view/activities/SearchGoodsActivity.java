/*
 * Lists the goods found for the title extra in a two-column grid and pages through them with
 * SmartRefreshLayout. Pull-to-refresh resets page to 0 and load-more keeps it; both call getData.
 * The success handler of getData clears the list only for page 0, appends the new goods and then
 * advances page. The adapter draws straight from list, so every change is followed by
 * notifyDataSetChanged. Tapping a row passes its goods to Stores.db.insert and opens its url in
 * SimpleWebViewActivity.
 */
package com.eltero.app.view.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.Stores;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.data.bean.SearchResultBean;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.manager.FullGridLayoutManager;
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

/**
 * The goods whose titles match the extra "title", page by page from 0.
 */
public class SearchGoodsActivity extends BaseActivity {

    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvContent;

    private QuickAdapter<GoodsBean> quickAdapter;
    private List<GoodsBean> list = new ArrayList<>();
    /**
     * Read from the intent in initData; it is the search text for every page and the bar's title.
     */
    private String title = "";
    /**
     * The next page to request; 0 means the next answer replaces the list instead of extending it.
     */
    private int page = 0;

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

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        topBar.setTitle(title);

        quickAdapter = new QuickAdapter<GoodsBean>(this, R.layout.item_goods_grid, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                // Every "https" in the picture address becomes "http" before Glide loads it, so an
                // address starting with https is fetched over http.
                Glide.with(SearchGoodsActivity.this)
                        .load(item.getPicurl().replace("https", "http"))
                        .centerCrop()
                        .into(helper.getImageView(R.id.imgGoods));
                helper.getTextView(R.id.tvTitle).setText(item.getTitle());
                // Every row sets the strike flag, so a recycled row never shows it unset.
                helper.getTextView(R.id.tvShouJia).getPaint().setStrikeThruText(true);
                helper.getTextView(R.id.tvShouJia).setText(String.format("售价：%s元", item.getPrice()));
                helper.getTextView(R.id.tvYouHui).setText(String.format("优惠券：%s元", item.getJuan_price()));
                helper.getTextView(R.id.tvJuanHou).setText(String.format("到手价：%s元", item.getYh_price()));
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter at tap time, so it indexes the same list the
                // row was drawn from.
                Stores.db.insert(list.get(position));
                SimpleWebViewActivity.start(SearchGoodsActivity.this, list.get(position).getTitle(), list.get(position).getUrl());
            }
        });

        rvContent.setLayoutManager(new FullGridLayoutManager(this, 2));
        rvContent.setAdapter(quickAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                getData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getData();
            }
        });
        // autoRefresh starts the first load through the refresh listener, so page 0 is fetched
        // when the screen opens.
        refreshLayout.autoRefresh();
    }

    @SuppressLint("CheckResult")
    private void getData() {
        Api.instance().searchGoods(title, page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SearchResultBean>() {
                    @Override
                    public void accept(SearchResultBean bean) throws Exception {
                        // Both finish calls are made because this one handler serves both refresh
                        // and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (page == 0) {
                            list.clear();
                        }
                        list.addAll(bean.getData());
                        quickAdapter.notifyDataSetChanged();
                        // Worked order: refresh asks for page 0 and leaves page at 1; the next
                        // load-more asks for 1 and leaves it at 2.
                        page++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure page is left as it was, so the next pull asks for the same
                        // page again.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected int layoutId() {
        // Shares its layout with YiLingDaiJinQuanActivity.
        return R.layout.activity_quan_list;
    }
}
