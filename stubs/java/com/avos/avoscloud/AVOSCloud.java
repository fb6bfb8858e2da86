// Stand-in for LeanCloud's AVOSCloud: (re)starts the in-process cloud, with no rows, accounts or user.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String appId, String appKey) {
        AVObject.TABLES.clear();
        AVUser.ACCOUNTS.clear();
        AVUser.current = null;
    }
}
