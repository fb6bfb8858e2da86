// Stand-in for LeanCloud's AVUser: in-process accounts (username and password) and the current user.
package com.avos.avoscloud;

import java.util.HashMap;
import java.util.Map;

public class AVUser extends AVObject {
    // Cleared by AVOSCloud.initialize.
    static final Map<String, AVUser> ACCOUNTS = new HashMap<>();
    /**
     * The current user is kept only in this static field, so it is gone when the process ends,
     * unlike LeanCloud, which caches the logged-in user across app restarts.
     */
    static AVUser current;
    private String password;

    public AVUser() {
        super("_User");
    }

    public static AVUser getCurrentUser() {
        return current;
    }

    public static void logOut() {
        current = null;
    }

    public String getUsername() {
        return getString("username");
    }

    public void setUsername(String username) {
        put("username", username);
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void signUpInBackground(final SignUpCallback callback) {
        String name = getUsername();
        AVException e = null;
        if (name == null || name.isEmpty() || password == null || password.isEmpty())
            e = new AVException(200, "用户名和密码不能为空");
        else if (ACCOUNTS.containsKey(name)) e = new AVException(202, "用户名已被占用");
        else {
            ACCOUNTS.put(name, this);
            current = this;
        }
        final AVException err = e;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(err);
            }
        });
    }

    public static void logInInBackground(String username, String password, final LogInCallback<AVUser> callback) {
        AVUser u = ACCOUNTS.get(username);
        final AVUser user = u != null && u.password.equals(password) ? u : null;
        if (user != null) current = user;
        post(new Runnable() {
            @Override
            public void run() {
                callback.done(user, user == null ? new AVException(210, "用户名或密码错误") : null);
            }
        });
    }
}
