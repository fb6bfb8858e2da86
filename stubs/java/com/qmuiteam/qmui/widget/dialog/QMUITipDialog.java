// Stand-in for QMUI 1.x QMUITipDialog: a small Dialog with the tip word under a mark for the icon type.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QMUITipDialog extends Dialog {
    QMUITipDialog(Context context) {
        super(context);
    }

    public static class Builder {
        public static final int ICON_TYPE_LOADING = 1;
        public static final int ICON_TYPE_SUCCESS = 2;
        private final LinearLayout root;
        private final TextView word;

        public Builder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(40, 40, 40, 40);
            word = new TextView(context);
            root.addView(word);
        }

        // Loading shows a spinner, success a "✓", other types no mark.
        public Builder setIconType(int iconType) {
            // Each call adds one more mark, so two calls show two marks, whereas
            // QMUITipDialog.Builder only records the type and builds a single icon in create().
            if (iconType == ICON_TYPE_LOADING) {
                root.addView(new ProgressBar(root.getContext()), 0);
            } else if (iconType == ICON_TYPE_SUCCESS) {
                TextView mark = new TextView(root.getContext());
                mark.setText("✓");
                root.addView(mark, 0);
            }
            return this;
        }

        public Builder setTipWord(String tipWord) {
            word.setText(tipWord);
            return this;
        }

        public QMUITipDialog create() {
            QMUITipDialog dialog = new QMUITipDialog(root.getContext());
            dialog.setContentView(root);
            return dialog;
        }
    }
}
