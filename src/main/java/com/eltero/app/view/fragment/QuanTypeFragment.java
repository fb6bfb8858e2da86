/*
 * Builds the coupon tab: a title bar, a four-column grid of coupon categories limited to twelve
 * cells, and a paged vertical list of coupons below it. initData wires both adapters, requests the
 * categories and triggers an automatic refresh. Each refresh reloads the categories and restarts
 * the coupons at page 1, while load-more fetches only the next coupon page. The adapters render
 * the list and quans fields, which getQuanType and getQuan refill in place on the main thread.
 */
package com.eltero.app.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.bean.QuanBean;
import com.eltero.app.data.bean.QuanTypeBean;
import com.eltero.app.view.activities.QuanDetailActivity;
import com.eltero.app.view.activities.QuanListActivity;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.decoration.SpaceItemDecoration;
import com.eltero.app.widget.rv.manager.FullGridLayoutManager;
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

public class QuanTypeFragment extends BaseFragment {

    private QMUITopBar topBar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvContent, rvList;

    private QuickAdapter<QuanTypeBean> quickAdapter;
    /**
     * Category list shared with quickAdapter; it is refilled in place, never reassigned.
     */
    private List<QuanTypeBean> list = new ArrayList<>();

    private QuickAdapter<QuanBean> quanAdapter;
    /**
     * Coupon list shared with quanAdapter and refilled in place by getQuan.
     */
    private List<QuanBean> quans = new ArrayList<>();
    /**
     * Pages count from 1, and page 1 makes the next successful coupon response replace the list.
     * It advances only after a successful load.
     */
    private int page = 1;

    @Override
    protected int layoutId() {
        return R.layout.fragment_quan_type;
    }

    @Override
    protected void initView(View view) {
        topBar = view.findViewById(R.id.topBar);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        rvContent = view.findViewById(R.id.rvContent);
        rvList = view.findViewById(R.id.rvList);

        topBar.setTitle("有券");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        quickAdapter = new QuickAdapter<QuanTypeBean>(getContext(), R.layout.item_quan_type, list) {
            @Override
            public int getItemCount() {
                // Caps the grid at twelve cells: with 20 categories only the first 12 show, with 5
                // all 5 show. Click positions therefore always fall inside list.
                return QuanTypeFragment.this.list.size() < 12 ? QuanTypeFragment.this.list.size() : 12;
            }

            @Override
            protected void convert(BaseAdapterHelper helper, QuanTypeBean item) {
                Glide.with(QuanTypeFragment.this.getContext())
                        .load(item.getLogo())
                        .into(helper.getImageView(R.id.imgType));
                helper.getTextView(R.id.tvType).setText(item.getName());
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The category's id and name go to the coupon list screen.
                startActivity(new Intent(getActivity(), QuanListActivity.class)
                        .putExtra("id", list.get(position).getId())
                        .putExtra("title", list.get(position).getName()));
            }
        });
        rvContent.setLayoutManager(new FullGridLayoutManager(getContext(), 4));
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setAdapter(quickAdapter);

        quanAdapter = new QuickAdapter<QuanBean>(getContext(), R.layout.item_quan, quans) {
            @Override
            protected void convert(BaseAdapterHelper helper, QuanBean item) {
                Glide.with(QuanTypeFragment.this.getContext())
                        .load(item.getPicurl())
                        .into(helper.getImageView(R.id.imgQuan));
                helper.getTextView(R.id.tvTitle).setText(item.getTitle());
                helper.getTextView(R.id.tvDetail).setText(item.getSub_title());
                helper.getTextView(R.id.tvType).setText(item.getBrand_name());
                helper.getTextView(R.id.tvLingQuNum).setText(String.format("%s人已经领取", item.getViews()));
            }
        };
        quanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The whole QuanBean is passed as an extra, so that class must be Serializable or
                // Parcelable for putExtra to accept it.
                startActivity(new Intent(getActivity(), QuanDetailActivity.class)
                        .putExtra("id", quans.get(position).getId())
                        .putExtra("content", quans.get(position)));
            }
        });
        // Vertical list of coupons with spacing between items. Nested scrolling is off so it does
        // not scroll independently inside the refresh layout.
        rvList.setLayoutManager(new FullLinearLayoutManager(getContext()));
        rvList.addItemDecoration(new SpaceItemDecoration(1));
        rvList.setNestedScrollingEnabled(false);
        rvList.setAdapter(quanAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts coupons at page 1 and also reloads the categories; load-more
                // only fetches the next coupon page.
                page = 1;
                getQuanType();
                getQuan();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getQuan();
            }
        });

        // The categories are requested here directly, and the refresh that autoRefresh fires also
        // requests the coupon list.
        getQuanType();
        refreshLayout.autoRefresh();
    }

    /**
     * Replaces the whole category list with each response, since categories are not paged. The
     * list is cleared first, so repeated loads never duplicate entries. The refresh indicator
     * stops on success and on failure.
     */
    @SuppressLint("CheckResult")
    private void getQuanType() {
        Api.instance().getQuanType()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuanTypeBean>>() {
                    @Override
                    public void accept(List<QuanTypeBean> list) throws Exception {
                        refreshLayout.finishRefresh();
                        QuanTypeFragment.this.list.clear();
                        QuanTypeFragment.this.list.addAll(list);
                        quickAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Requests the current coupon page from a fixed list URL on an IO thread and applies the
     * result on the main thread. On success and on failure it finishes only the load-more
     * indicator.
     */
    @SuppressLint("CheckResult")
    private void getQuan() {
        Api.instance().getQuan("http://app.quanlaoda.com/app.php?m=quan&a=list&top=1&page=", page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<QuanBean>>() {
                    @Override
                    public void accept(List<QuanBean> list) throws Exception {
                        refreshLayout.finishLoadMore();
                        // Page 1 replaces the coupon list and later pages append. A failed request
                        // leaves page unchanged, so the same page is requested again.
                        if (page == 1) {
                            QuanTypeFragment.this.quans.clear();
                        }
                        QuanTypeFragment.this.quans.addAll(list);
                        quanAdapter.notifyDataSetChanged();
                        page++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        refreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Left empty; loading starts from initData.
     */
    @Override
    protected void lazyLoad() {
    }

}
