/*
 * Shows the app name and version from BuildConfig, then asks Api.check for the text stored under
 * BuildConfig.APP_ID and puts it in tvContent. The request runs on an io thread. Its result, or
 * 加载失败 on any error, is set on the main thread. BaseActivity calls initView before initData, so
 * the views exist when the answer arrives.
 */
package com.eltero.app.view.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltero.BuildConfig;
import com.eltero.R;
import com.eltero.app.data.Api;
import com.eltero.app.data.bean.CheckBean;
import com.qmuiteam.qmui.widget.QMUITopBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class AboutActivity extends BaseActivity {

    private QMUITopBar topBar;
    private TextView tvName, tvContent;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        tvName = findViewById(R.id.tvName);
        tvContent = findViewById(R.id.tvContent);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setTitle("关于我们");
        // Joins name and version with one space, so name X and version 1.2 read "X 1.2".
        tvName.setText(String.format("%s %s", BuildConfig.APP_NAME, BuildConfig.VERSION_NAME));
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // The Disposable returned by subscribe is not kept, which is what the CheckResult
        // suppression covers. Without observeOn, the callbacks would touch the TextView off the
        // main thread.
        Api.instance().check(BuildConfig.APP_ID)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckBean>() {
                    @Override
                    public void accept(CheckBean checkBean) throws Exception {
                        tvContent.setText(checkBean.getContent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        tvContent.setText("加载失败");
                    }
                });
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_about;
    }
}
