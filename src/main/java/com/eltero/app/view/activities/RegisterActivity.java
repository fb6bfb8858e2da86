/*
 * Registration screen built on LoginActivity's layout and input checks; only the title, the button
 * text and submit differ, and onDone handles the result with its own success text.
 */
package com.eltero.app.view.activities;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SignUpCallback;

/**
 * Signs a new user up; on success that user is logged in.
 */
public class RegisterActivity extends LoginActivity {

    @Override
    protected void initView() {
        // super.initView must run first, since it finds topBar and btnSubmit and sets the 登录 title
        // that is replaced here.
        super.initView();
        topBar.setTitle("注册");
        btnSubmit.setText("注册");
    }

    @Override
    protected void submit(String userName, String password) {
        AVUser user = new AVUser();
        user.setUsername(userName);
        user.setPassword(password);
        user.signUpInBackground(new SignUpCallback() {
            @Override
            public void done(AVException e) {
                onDone(e, "注册成功");
            }
        });
    }
}
