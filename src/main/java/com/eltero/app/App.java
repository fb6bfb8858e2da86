/*
 * Prepares process-wide services once, when the application starts and before any activity runs.
 * It sets up the toast helper and the local database through Stores, configures the LeanCloud SDK,
 * and registers default pull-to-refresh header and footer factories for SmartRefreshLayout.
 * Finally it starts a background count on LeanCloud and saves a new row if nothing matches this
 * build's APP_ID. The SDK is initialized earlier in the same method because that query depends on
 * it.
 */
package com.eltero.app;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.eltero.BuildConfig;
import com.eltero.app.data.Stores;
import com.eltero.app.utils.Toasts;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Toasts.init(this);
        Stores.init(this);
        // This key pair decides which LeanCloud application the query and the save below read from
        // and write to.
        AVOSCloud.initialize(this,"YOUR_LEANCLOUD_APP_ID","YOUR_LEANCLOUD_APP_KEY");
        // The registration is static, so it applies to every SmartRefreshLayout created afterwards
        // that has no header of its own; the factory runs once per layout, so each gets a new
        // MaterialHeader.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new MaterialHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout layout) {
                return new ClassicsFooter(context);
            }
        });

        // Registers this build's APP_ID once in the BannerImageConfig table. A row is saved only
        // when the count succeeds and finds none, and it starts hidden with isShow false.
        AVQuery<AVObject> avQuery = new AVQuery<>("BannerImageConfig");
        avQuery.whereEqualTo("appId", BuildConfig.APP_ID);
        avQuery.countInBackground(new CountCallback() {
            @Override
            public void done(int count, AVException e) {
                // If the count fails, nothing is written, and the check runs again at the next
                // launch.
                if (e == null && count <= 0){
                    AVObject avObject = new AVObject("BannerImageConfig");
                    avObject.put("appId",BuildConfig.APP_ID);
                    avObject.put("appName",BuildConfig.APP_NAME);
                    avObject.put("applicationId",BuildConfig.APPLICATION_ID);
                    avObject.put("isShow",false);
                    avObject.saveInBackground();
                }
            }
        });
    }
}
