package com.eltero.app.utils;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

    private static Context context;

    /**
     * Keeps the application context; App.onCreate calls this before anything shows a toast.
     */
    public static void init(Context context) {
        Toasts.context = context.getApplicationContext();
    }

    public static void show(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
