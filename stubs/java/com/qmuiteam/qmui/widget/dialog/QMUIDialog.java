// Stand-in for QMUI 1.x QMUIDialog: a Dialog; MessageDialogBuilder shows a title, a message and a Button per action.
package com.qmuiteam.qmui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Each action is a plain unstyled Button added to one horizontal row, with none of QMUI's dialog
 * styling.
 */
public class QMUIDialog extends Dialog {
    public QMUIDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class MessageDialogBuilder {
        private final LinearLayout root;
        private final TextView title;
        private final TextView message;
        private final LinearLayout actions;
        private QMUIDialog dialog;

        public MessageDialogBuilder(Context context) {
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(40, 40, 40, 20);
            title = new TextView(context);
            message = new TextView(context);
            actions = new LinearLayout(context);
            root.addView(title);
            root.addView(message);
            root.addView(actions);
        }

        public MessageDialogBuilder setTitle(String text) {
            title.setText(text);
            return this;
        }

        public MessageDialogBuilder setMessage(String text) {
            message.setText(text);
            return this;
        }

        public MessageDialogBuilder addAction(String text, final QMUIDialogAction.ActionListener listener) {
            final int index = actions.getChildCount();
            Button button = new Button(root.getContext());
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(dialog, index);
                }
            });
            actions.addView(button);
            return this;
        }

        public QMUIDialog create(int style) {
            dialog = new QMUIDialog(root.getContext(), style);
            dialog.setContentView(root);
            return dialog;
        }
    }
}
