// Stand-in for QMUI 1.x QMUICommonListItemView: a row: text, detail text on the right, chevron.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The chevron here is a TextView holding a text arrow, so tests can find it by text, while QMUI
 * shows an image.
 */
public class QMUICommonListItemView extends LinearLayout {
    public static final int ACCESSORY_TYPE_CHEVRON = 1;
    private final TextView detail;
    private final TextView chevron;

    QMUICommonListItemView(Context context, String text) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(text);
        addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        detail = new TextView(context);
        addView(detail);
        chevron = new TextView(context);
        chevron.setText("›");
        chevron.setVisibility(GONE);
        addView(chevron);
    }

    public void setDetailText(String text) {
        detail.setText(text);
    }

    public void setAccessoryType(int type) {
        chevron.setVisibility(type == ACCESSORY_TYPE_CHEVRON ? VISIBLE : GONE);
    }
}
