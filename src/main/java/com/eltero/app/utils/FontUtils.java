package com.eltero.app.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    /**
     * Shows text in the title typeface, the system's bold one.
     */
    public static void setText(TextView textView, String text) {
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setText(text);
    }
}
