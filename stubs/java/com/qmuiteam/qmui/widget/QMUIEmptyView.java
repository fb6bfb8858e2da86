// Stand-in for QMUI 1.x QMUIEmptyView: shows a loading spinner or a title and a detail; hide() makes it GONE.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Title and detail keep their visibility whatever their text, while QMUI hides a title or detail
 * whose text is null.
 */
public class QMUIEmptyView extends LinearLayout {
    private final ProgressBar spinner;
    private final TextView title;
    private final TextView detail;

    public QMUIEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        spinner = new ProgressBar(context);
        title = new TextView(context);
        detail = new TextView(context);
        addView(spinner);
        addView(title);
        addView(detail);
    }

    public void show(boolean loading) {
        spinner.setVisibility(loading ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    public void show(String titleText, String detailText) {
        title.setText(titleText);
        detail.setText(detailText);
        show(false);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
