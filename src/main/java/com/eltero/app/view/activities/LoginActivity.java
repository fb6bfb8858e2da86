/*
 * Login screen: a tap on btnSubmit checks the two fields, submit sends them to
 * AVUser.logInInBackground, and its callback hands any error to onDone. RegisterActivity reuses
 * this flow and swaps only the titles and submit, which is why topBar, btnSubmit, submit and
 * onDone are protected.
 */
package com.eltero.app.view.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.LogInCallback;
import com.eltero.R;
import com.eltero.app.rxbus.RxBus;
import com.eltero.app.rxbus.event.LoginEvent;
import com.eltero.app.utils.Toasts;
import com.qmuiteam.qmui.widget.QMUITopBar;

public class LoginActivity extends BaseActivity {

    protected QMUITopBar topBar;
    private EditText edtUserName, edtPassword;
    protected Button btnSubmit;

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        edtUserName = findViewById(R.id.edtUserName);
        edtPassword = findViewById(R.id.edtPassword);
        btnSubmit = findViewById(R.id.btnSubmit);

        topBar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        topBar.setTitle("登录");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed but the password is not, so spaces around a password count;
                // a name of only spaces becomes empty and is rejected.
                String userName = edtUserName.getText().toString().trim();
                String password = edtPassword.getText().toString();
                // Empty input sends no request: for a blank field only the toast shows, and the
                // screen stays open.
                if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                    Toasts.show("请输入用户名和密码");
                    return;
                }
                submit(userName, password);
            }
        });
    }

    /**
     * Logs in; RegisterActivity signs up instead.
     */
    protected void submit(String userName, String password) {
        AVUser.logInInBackground(userName, password, new LogInCallback<AVUser>() {
            @Override
            public void done(AVUser avUser, AVException e) {
                // The callback gets a null exception on success, which onDone takes as the sign to
                // finish.
                onDone(e, "登录成功");
            }
        });
    }

    /**
     * Shows the error, or tells the app that a user is logged in and closes.
     */
    protected void onDone(AVException e, String success) {
        if (e != null) {
            Toasts.show(e.getMessage());
            return;
        }
        Toasts.show(success);
        // Posted before finish, so any screen listening on RxBus hears of the new user while this
        // one closes.
        RxBus.get().post(new LoginEvent());
        finish();
    }

    @Override
    protected int layoutId() {
        return R.layout.activity_login;
    }
}
