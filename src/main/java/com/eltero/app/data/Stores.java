/*
 * Keeps the app's LiteOrm cascade database in a public static field; db stays null until init
 * runs, which App does at startup.
 */
package com.eltero.app.data;

import android.app.Application;

import com.litesuits.orm.LiteOrm;

public class Stores {

    public static LiteOrm db;

    private static final String DB_NAME = "youhuiquna.db";

    public static void init(Application application){
        db = LiteOrm.newCascadeInstance(application, DB_NAME);
        db.setDebugged(false);
    }


}
