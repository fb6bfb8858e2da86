// Stand-in for QMUI 1.x QMUIGroupListView: a vertical list of sections, each a title then clickable rows.
package com.qmuiteam.qmui.widget.grouplist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A section's title is a plain TextView put straight into the list, not QMUI's section header
 * view, and no separators are added.
 */
public class QMUIGroupListView extends LinearLayout {
    public QMUIGroupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public QMUICommonListItemView createItemView(String text) {
        return new QMUICommonListItemView(getContext(), text);
    }

    public static Section newSection(Context context) {
        return new Section(context);
    }

    public static class Section {
        private final TextView title;
        private final List<View> items = new ArrayList<>();

        Section(Context context) {
            title = new TextView(context);
        }

        public Section setTitle(String text) {
            title.setText(text);
            return this;
        }

        public Section addItemView(QMUICommonListItemView item, View.OnClickListener listener) {
            item.setOnClickListener(listener);
            items.add(item);
            return this;
        }

        public void addTo(QMUIGroupListView list) {
            list.addView(title);
            for (View item : items) {
                list.addView(item);
            }
        }
    }
}
