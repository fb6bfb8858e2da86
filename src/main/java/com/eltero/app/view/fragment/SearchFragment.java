/*
 * Shows a paged two-column grid of recommended goods fetched from Api, and sends search input to a
 * goods search screen. initView binds the views and wires the tag buttons and the search button,
 * each of which opens SearchGoodsActivity with a "title" extra. initData builds the adapter over
 * the shared list, attaches the refresh and load-more listeners, and starts the first refresh.
 * Both listeners go through getData, which uses the page field as the request cursor. Tapping an
 * item stores it through Stores.db and opens its URL in SimpleWebViewActivity.
 */
package com.eltero.app.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.Stores;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.utils.FontUtils;
import com.eltero.app.utils.Toasts;
import com.eltero.app.view.activities.SearchGoodsActivity;
import com.eltero.app.view.activities.SimpleWebViewActivity;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.manager.FullGridLayoutManager;
import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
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
 * Search tab (找啊): a two-column grid of recommended goods, loaded page by page, plus a search
 * box and tag buttons that open SearchGoodsActivity.
 */
public class SearchFragment extends BaseFragment {

    private QMUITopBar topBar;
    private TextView tvTitle;

    private EditText edtSearch;
    private TextView tvSearch;

    private FlexboxLayout flexLayout;
    private RecyclerView rvContent;
    private SmartRefreshLayout refreshLayout;

    /**
     * Renders the list field directly, so any change to that list must be followed by a notify
     * call before the grid shows it.
     */
    private QuickAdapter<GoodsBean> quickAdapter;
    /**
     * Shared by the adapter and the item click handler; a click position is used as an index into
     * this list.
     */
    private List<GoodsBean> list = new ArrayList<>();
    /**
     * Index of the next page to request. It starts at 0 and is incremented only on a successful
     * load, so a failed load-more asks for the same page again next time.
     */
    private int page = 0;


    @Override
    protected int layoutId() {
        return R.layout.fragment_search;
    }

    @Override
    protected void initView(View contentView) {
        topBar = contentView.findViewById(R.id.topBar);
        tvTitle = contentView.findViewById(R.id.tvTitle);

        edtSearch = contentView.findViewById(R.id.edtSearch);
        tvSearch = contentView.findViewById(R.id.tvSearch);

        flexLayout = contentView.findViewById(R.id.flexLayout);
        rvContent = contentView.findViewById(R.id.rvContent);

        refreshLayout = contentView.findViewById(R.id.refreshLayout);

        topBar.setTitle("找啊");

        FontUtils.setText(tvTitle,"返利购，助力寻找优惠券");

        // Only direct TextView children of flexLayout become tags; any other child is skipped. A
        // tag's own text is passed on as the search title.
        for (int i = 0; i < flexLayout.getChildCount(); i++){
            if (flexLayout.getChildAt(i) instanceof TextView){
                final TextView tag = (TextView)flexLayout.getChildAt(i);
                tag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(),SearchGoodsActivity.class)
                        .putExtra("title",tag.getText().toString()));
                    }
                });

            }
        }


        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank or whitespace-only entry shows a toast and stops here. Otherwise the
                // same trimmed text is sent, so leading and trailing spaces never reach the search
                // screen.
                if (TextUtils.isEmpty(edtSearch.getText().toString().trim())){
                    Toasts.show("请输入商品标题");
                    return;
                }

                startActivity(new Intent(getActivity(),SearchGoodsActivity.class)
                        .putExtra("title",edtSearch.getText().toString().trim()));
            }
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // convert runs each time a row is bound, and fills every field from the GoodsBean at that
        // position.
        quickAdapter = new QuickAdapter<GoodsBean>(getContext(),R.layout.item_goods_grid,list) {
            @Override
            protected void convert(BaseAdapterHelper helper, GoodsBean item) {
                Glide.with(getContext())
                        .load(item.getPicurl().replace("https","http"))
                        .centerCrop()
                        .into(helper.getImageView(R.id.imgGoods));
                helper.getTextView(R.id.tvTitle).setText(item.getTitle());
                helper.getTextView(R.id.tvShouJia).getPaint().setStrikeThruText(true);
                helper.getTextView(R.id.tvShouJia).setText(String.format("售价：%s元",item.getPrice()));
                helper.getTextView(R.id.tvYouHui).setText(String.format("优惠券：%s元",item.getJuan_price()));
                helper.getTextView(R.id.tvJuanHou).setText(String.format("到手价：%s元",item.getYh_price()));

            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is stored before the web page opens, and the position from the adapter
                // indexes straight into list.
                Stores.db.insert(list.get(position));
                SimpleWebViewActivity.start(getActivity(),
                        list.get(position).getTitle(), list.get(position).getUrl());
            }
        });

        rvContent.setLayoutManager(new FullGridLayoutManager(getContext(),2));
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setAdapter(quickAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Resetting to 0 makes the next successful response replace the list instead of
                // appending to it.
                page = 0;
                getData();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Leaves page as it is, so the response for the next page is appended.
                getData();
            }
        });

        // Fires the refresh listener, which loads page 0. The listener must already be registered
        // by this point, or the first load would not happen.
        refreshLayout.autoRefresh();

    }

    /**
     * The Disposable returned by subscribe is not kept, so nothing cancels this request if the
     * fragment goes away.
     */
    @SuppressLint("CheckResult")
    private void getData(){
        // The request runs on the io scheduler, and both callbacks run on the main thread because
        // they touch the refresh layout and the adapter.
        Api.instance().getTuiJianGoodsList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsBean>>() {
                    @Override
                    public void accept(List<GoodsBean> goodsBeans) throws Exception {
                        // Both indicators are finished, because the handler cannot tell whether a
                        // refresh or a load-more started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();

                        // Example: a refresh sets page to 0, so the list is cleared, the result is
                        // added, and page becomes 1. A load-more then requests page 1, appends to
                        // the list, and page becomes 2.
                        if (page == 0){
                            list.clear();
                        }
                        list.addAll(goodsBeans);
                        quickAdapter.notifyDataSetChanged();
                        page++;
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure only the indicators stop; list and page are left unchanged.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                });

    }



    @Override
    protected void lazyLoad() {

    }
}
