/*
 * Shows the current AVUser's name under the 个人资料 bar.
 */
package com.eltero.app.view.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.eltero.R;
import com.qmuiteam.qmui.widget.QMUITopBar;

/**
 * The logged-in user's profile; UserFragment opens it only after login.
 */
public class UserInfoActivity extends BaseActivity {

    private QMUITopBar topBar;
    private TextView tvUserName;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        tvUserName = findViewById(R.id.tvUserName);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setTitle("个人资料");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // AVUser.getCurrentUser() is dereferenced without a check, so this screen depends on a
        // user being logged in when it opens. The name is read once and is not refreshed if the
        // user changes later.
        tvUserName.setText(String.format("用户名：%s", AVUser.getCurrentUser().getUsername()));
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_user_info;
    }
}
