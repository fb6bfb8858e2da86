/*
 * Loads one coupon's details by the id in the intent and shows them. A button opens the coupon url
 * in a web view and logs the coupon to a cloud table. getQuanDetail fills the views and sets the
 * title and url fields that the button reads; until it succeeds, url stays empty and the button
 * does nothing. The QuanBean from the intent is used only as the logged content.
 */
package com.eltero.app.view.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.bean.QuanBean;
import com.eltero.app.data.bean.QuanDetailBean;
import com.eltero.app.utils.DetailImageGetter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QuanDetailActivity extends BaseActivity {

    private QMUITopBar topBar;
    private ImageView imgBanner;
    private TextView tvDetail, tvTitle, tvTime, tvJianJie;
    private Button btnSubmit;
    private QMUIEmptyView emptyView;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        imgBanner = findViewById(R.id.imgBanner);
        tvTitle = findViewById(R.id.tvTitle);
        tvDetail = findViewById(R.id.tvDetail);
        tvTime = findViewById(R.id.tvTime);
        tvJianJie = findViewById(R.id.tvJianJie);
        btnSubmit = findViewById(R.id.btnSubmit);

        emptyView = findViewById(R.id.emptyView);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // url stays empty until the detail fetch succeeds, so the button ignores taps made
                // before then or after a failed load.
                if (!url.isEmpty()) {
                    SimpleWebViewActivity.start(QuanDetailActivity.this, title, url);

                    final AVObject avObject = new AVObject("YiLingYouHuiQuan");
                    avObject.put("title", title);
                    // The content is the intent's QuanBean as JSON, not the fetched detail.
                    avObject.put("content", new Gson().toJson(quanBean));

                    // Saves the record only when the count succeeds and finds no entry with the
                    // same title; a failed count means nothing is saved.
                    AVQuery<AVObject> query = new AVQuery<>("YiLingYouHuiQuan");
                    query.whereEqualTo("title", title);
                    query.countInBackground(new CountCallback() {
                        @Override
                        public void done(int count, AVException e) {
                            if (e == null && count <= 0)
                                avObject.saveInBackground();
                        }
                    });


                }
            }
        });

    }

    private String title = "";
    private String url = "";
    private QuanBean quanBean;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Read before the fetch so it is ready when the button is tapped; getSerializableExtra
        // returns null if the extra is absent.
        quanBean = (QuanBean) getIntent().getSerializableExtra("content");
        getQuanDetail(getIntent().getStringExtra("id"));
    }

    @SuppressLint("CheckResult")
    private void getQuanDetail(String goodsId) {
        // Shows the loading state. Success hides it, while failure replaces it with an error
        // message and leaves the detail views unfilled.
        emptyView.show(true);
        Api.instance().getQuanDetail(goodsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QuanDetailBean>() {
                    @Override
                    public void accept(QuanDetailBean quanDetailBean) throws Exception {
                        emptyView.hide();
                        Glide.with(QuanDetailActivity.this).load(quanDetailBean.getPicurl()).into(imgBanner);
                        topBar.setTitle(quanDetailBean.getTitle());

                        // These fields feed the submit button, and setting url here is what makes
                        // its tap take effect.
                        title = quanDetailBean.getTitle();
                        url = quanDetailBean.getUrl();

                        tvTitle.setText(quanDetailBean.getTitle());
                        tvJianJie.setText(quanDetailBean.getDescription());
                        tvTime.setText(String.format("%s至%s", quanDetailBean.getStart_time(), quanDetailBean.getEnd_time()));

                        // Renders the HTML content into tvDetail, with DetailImageGetter supplying
                        // drawables for img tags. No tag handler is given.
                        tvDetail.setText(Html.fromHtml(quanDetailBean.getContent(), new DetailImageGetter(getBaseContext(), tvDetail), null));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emptyView.show("数据错误", "");
                    }
                });
    }


    @Override
    protected int layoutId() {
        return R.layout.activity_quan_detail;
    }
}
