// Stand-in for QMUI 1.x QMUIDialogAction: holds the action callback interface.
package com.qmuiteam.qmui.widget.dialog;

public class QMUIDialogAction {
    public interface ActionListener {
        void onClick(QMUIDialog dialog, int index);
    }
}
