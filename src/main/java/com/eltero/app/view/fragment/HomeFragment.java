/*
 * Builds the home screen: a search box, eight fixed category shortcuts, a static header image, an
 * optional carousel and a two-column grid of recommended goods loaded page by page. initView wires
 * the search and category taps and starts the carousel check. initData then sets up the grid
 * adapter and the refresh and load-more listeners, and triggers an automatic refresh. Both refresh
 * and load-more go through getData, which shares the page counter and the list field with the
 * adapter, so the grid renders whatever getData last put into list. Tapping a grid item opens its
 * page, stores it locally and records it remotely once per title.
 */
package com.eltero.app.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.GetCallback;
import com.eltero.BuildConfig;
import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.Stores;
import com.eltero.app.data.bean.GoodsBean;
import com.eltero.app.utils.Toasts;
import com.eltero.app.view.activities.GoodsListActivity;
import com.eltero.app.view.activities.SearchGoodsActivity;
import com.eltero.app.view.activities.SimpleWebViewActivity;
import com.eltero.app.view.activities.WebViewActivity;
import com.eltero.app.view.adapter.quickadapter.BaseAdapterHelper;
import com.eltero.app.view.adapter.quickadapter.BaseQuickAdapter;
import com.eltero.app.view.adapter.quickadapter.QuickAdapter;
import com.eltero.app.widget.rv.manager.FullGridLayoutManager;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    //商品分类列表
    private LinearLayout llNvZhuang, llNanZhuang, llXieBao, llMeiZhuang, llMuYing, llMeiShi, llJiaJu, llShuMa;
    private ImageView imgBanner, imgSearch;
    private Banner banner;
    private EditText edtSearch;
    private RecyclerView rvContent;
    private SmartRefreshLayout refreshLayout;

    private QuickAdapter<GoodsBean> quickAdapter;
    /**
     * Zero-based page index of the next recommended-goods request. Refresh resets it to 0 so the
     * next response replaces the list, and it advances only after a successful response.
     */
    private int page = 0;
    /**
     * Backing list handed to quickAdapter. It is cleared and appended in place, never reassigned,
     * so the adapter keeps rendering this same list object.
     */
    private List<GoodsBean> list = new ArrayList<>();

    @Override
    protected int layoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initView(View view) {
        // All view lookups come first because every listener attached below dereferences these
        // fields.
        refreshLayout = view.findViewById(R.id.refreshLayout);
        imgBanner = view.findViewById(R.id.imgBanner);
        imgSearch = view.findViewById(R.id.imgSearch);
        edtSearch = view.findViewById(R.id.edtSearch);
        llNvZhuang = view.findViewById(R.id.llNvZhuang);
        llNanZhuang = view.findViewById(R.id.llNanZhuang);
        llXieBao = view.findViewById(R.id.llXieBao);
        llMeiZhuang = view.findViewById(R.id.llMeiZhuang);
        llMuYing = view.findViewById(R.id.llMuYing);
        llMeiShi = view.findViewById(R.id.llMeiShi);
        llJiaJu = view.findViewById(R.id.llJiaJu);
        llShuMa = view.findViewById(R.id.llShuMa);
        rvContent = view.findViewById(R.id.rvContent);
        banner = view.findViewById(R.id.banner);
        //搜索
        imgSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is trimmed before both the emptiness check and the extra. Input of only
                // spaces counts as empty, and the search screen never receives leading or trailing
                // whitespace.
                if (TextUtils.isEmpty(edtSearch.getText().toString().trim())) {
                    Toasts.show("请输入商品标题");
                } else {
                    startActivity(new Intent(getActivity(), SearchGoodsActivity.class)
                            .putExtra("title", edtSearch.getText().toString().trim()));
                }
            }
        });
        edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the keyboard's search action is handled. Returning true consumes it even
                // when the input was empty; any other action returns false so the editor's default
                // behaviour still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edtSearch.getText().toString().trim().isEmpty()) {
                        Toasts.show("请输入商品标题");
                    } else {
                        startActivity(new Intent(getActivity(), SearchGoodsActivity.class)
                                .putExtra("title", edtSearch.getText().toString().trim()));
                    }
                    return true;
                }
                return false;
            }
        });

        //商品分类列表
        //女装
        llNvZhuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The eight category handlers differ only in the title and the id inside the list
                // URL. Each URL ends with an empty page parameter.
                Bundle bundle = new Bundle();
                bundle.putString("title", "女装");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3767&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });
        //男装
        llNanZhuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "男装");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3764&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });
        //鞋包
        llXieBao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "鞋包");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3762&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });
        //美妆
        llMeiZhuang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "美妆");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3763&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });
        //母婴
        llMuYing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "母婴");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3760&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });
        //美食
        llMeiShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "美食");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3761&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });
        //家居
        llJiaJu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "家居");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3758&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });
        //数码
        llShuMa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "数码");
                bundle.putString("url", "http://app.quanlaoda.com/app.php?id=3759&m=tb&a=list&page=");
                startActivity(GoodsListActivity.class, bundle);
            }
        });

        // The header image comes from a bundled drawable and is cropped to fill its view. It does
        // not depend on the carousel, which initBanner shows or hides separately.
        Glide.with(getContext())
                .load(R.drawable.banner)
                .centerCrop()
                .into(imgBanner);
        initBanner();
    }

    /**
     * Fetches, in the background, the first BannerImageConfig record whose appId equals this
     * build's APP_ID. Its isShow flag is handed to showBanner, so the carousel appears only when
     * such a record exists and that flag is true.
     */
    private void initBanner() {
        AVQuery<AVObject> avQuery = new AVQuery<>("BannerImageConfig");
        avQuery.whereEqualTo("appId", BuildConfig.APP_ID);
        avQuery.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                // no config found or query failed: hide the banner
                boolean isShow = avObject != null && avObject.getBoolean("isShow");
                showBanner(isShow);
            }
        });
    }

    private void showBanner(boolean isShow) {
        if (isShow) {
            banner.setVisibility(View.VISIBLE);
            // The slide images are fixed here. The remote config decides only whether the carousel
            // is visible, not what it shows.
            List<String> imgs = new ArrayList<>();
            imgs.add("http://images.example/608340/%E7%BB%99%E6%A2%A6%E6%83%B3%E4%B8%80%E4%B8%AA%E6%9C%BA%E4%BC%9A.jpg");
            imgs.add("http://images.example/608340/%E4%B8%8D%E5%81%9A%E7%8F%AD%E6%8A%8A%E9%92%B1%E8%B5%9A.jpg");
            imgs.add("http://images.example/608340/%E6%8A%93%E4%BD%8F%E6%9C%BA%E9%81%87%E6%94%B9%E5%8F%98%E4%B8%80%E7%94%9F.jpg");
            imgs.add("http://images.example/608340/%E6%83%B3%E5%BF%AB%E9%80%9F%E8%B5%9A%E9%92%B1%E8%BD%BB%E6%9D%BE%E8%B5%9A%E9%92%B1.jpg");
            imgs.add("http://images.example/608340/%E6%B3%A8%E5%86%8C%E9%80%8119.jpg");
            imgs.add("http://images.example/608340/%E6%96%B0%E7%94%A8%E6%88%B7%E6%B3%A8%E5%86%8C%E9%80%8119.jpg");
            imgs.add("http://images.example/608340/%E8%B4%A2%E5%AF%8C%E5%A4%A9%E5%A4%A9%E8%B5%9A%E6%B3%A8%E5%86%8C%E9%80%8119.jpg");
            // Every slide opens the same page; the clicked position is ignored.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "https://download.example/");
                    startActivity(WebViewActivity.class, bundle);
                }
            });
            //设置轮播时间
            banner.setDelayTime(1500);
            //设置轮播样式
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new GlideImageLoader());
            //设置图片集合
            banner.setImages(imgs);
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        } else {
            // GONE removes the carousel from layout, so it takes no space instead of leaving a
            // blank area.
            banner.setVisibility(View.GONE);
        }
    }

    /**
     * Relies on rvContent and refreshLayout having been found in initView, since both are
     * configured here.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        quickAdapter = new QuickAdapter<GoodsBean>(getContext(), R.layout.item_goods_grid, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final GoodsBean item) {
                // Each cell shows the item picture, title, struck-through price, coupon value and
                // price after coupon, all read from the bound GoodsBean.
                Glide.with(HomeFragment.this.getContext())
                        .load(item.getPicurl())
                        .centerCrop()
                        .into(helper.getImageView(R.id.imgGoods));
                helper.getTextView(R.id.tvTitle).setText(item.getTitle());

                // The strike-through flag is set on every bind. Recycled views therefore always
                // carry it, whichever item they last showed.
                helper.getTextView(R.id.tvShouJia).getPaint().setStrikeThruText(true);//中划线
                helper.getTextView(R.id.tvShouJia).setText(String.format("售价：%s元", item.getPrice()));

                helper.getTextView(R.id.tvYouHui).setText(String.format("优惠券：%s元", item.getJuan_price()));
                helper.getTextView(R.id.tvJuanHou).setText(String.format("到手价：%s元", item.getYh_price()));
            }
        };
        quickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击跳转
                SimpleWebViewActivity.start(getActivity(), list.get(position).getTitle(), list.get(position).getUrl());
                Stores.db.insert(list.get(position));
                //存数据
                final AVObject record = new AVObject("GoodsShouCangRecord");
                record.put("title", list.get(position).getTitle());
                // The full item is stored as Gson JSON next to its title, so the record holds
                // every field of the GoodsBean.
                record.put("content", new Gson().toJson(list.get(position)));

                // Counts existing records with the same title before saving, so the title acts as
                // the duplicate key. Tapping the same item twice still leaves a single record.
                AVQuery<AVObject> query = new AVQuery<>("GoodsShouCangRecord");
                query.whereEqualTo("title", list.get(position).getTitle());
                query.countInBackground(new CountCallback() {
                    @Override
                    public void done(int count, AVException e) {
                        // If the count query fails nothing is saved remotely. The local insert
                        // above has already run either way.
                        if (e == null) {
                            if (count <= 0) {
                                record.saveInBackground();
                            }
                        }
                    }
                });

            }
        });
        // Two columns. Nested scrolling is off so the grid does not scroll independently inside
        // the refresh layout.
        rvContent.setLayoutManager(new FullGridLayoutManager(getContext(), 2));
        rvContent.setNestedScrollingEnabled(false);
        rvContent.setAdapter(quickAdapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh resets page to 0 so the response replaces the list, while load-more
                // keeps page and appends.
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
        // autoRefresh fires the refresh listener above, and that is how the first page gets
        // requested.
        refreshLayout.autoRefresh();
    }

    /**
     * Fetches the current page of recommended goods on an IO thread and applies it on the main
     * thread, where list and the adapter are touched. Both finish calls run on success and on
     * failure, so whichever indicator is active stops.
     */
    @SuppressLint("CheckResult")
    private void getData() {
        Api.instance().getRecommendGoodsList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GoodsBean>>() {
                    @Override
                    public void accept(List<GoodsBean> list) throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Example: after a refresh page is 0, so the list is cleared, filled with
                        // the response, and page becomes 1. The next load-more requests page 1 and
                        // appends. A failure leaves page as it was, so the next attempt repeats
                        // the same page.
                        if (page == 0) {
                            // The qualifier is needed because the callback parameter named list
                            // hides the field.
                            HomeFragment.this.list.clear();
                        }
                        HomeFragment.this.list.addAll(list);
                        quickAdapter.notifyDataSetChanged();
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

    /**
     * Left empty; loading is started by autoRefresh in initData.
     */
    @Override
    protected void lazyLoad() {
    }

}
