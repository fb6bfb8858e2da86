/*
 * Provides a lazy-loading base for fragments, plus shared dialog and navigation helpers.
 * onCreateView inflates layoutId(), marks the fragment prepared, runs initView then initData, and
 * calls lazyLoad. setUserVisibleHint and onResume call lazyLoad again through onVisible whenever
 * the fragment is visible. Because lazyLoad can run several times, and possibly before the view
 * exists, subclasses have isPrepared, isVisible and alreadyLoad available to decide whether to
 * load. The dialog helpers build QMUI dialogs, and their shorter overloads fill in empty
 * callbacks.
 */
package com.eltero.app.view.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltero.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

public abstract class BaseFragment extends Fragment {

    //标志位，标志已经初始化完成
    protected boolean isPrepared;
    //是否已被加载过一次
    protected boolean alreadyLoad;

    /**
     * Mirrors the user-visible hint; it is updated in setUserVisibleHint and onResume.
     */
    protected boolean isVisible;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        // Set before initView and lazyLoad, so a lazyLoad called from here sees the view as ready;
        // a visible hint delivered before the view is created finds it still false.
        isPrepared = true;
        initView(view);
        initData(savedInstanceState);

        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the stored hint back rather than the argument; true marks the fragment visible and
        // starts a load attempt.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else
            isVisible = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the visibility check on resume, so a visible fragment coming back to the
        // foreground calls lazyLoad again.
        if (getUserVisibleHint()) {
            isVisible = true;
            onVisible();
        } else
            isVisible = false;
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected abstract void lazyLoad();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract int layoutId();

    protected void startActivity(Class<? extends Activity> activity) {
        startActivity(activity, null);
    }

    protected void startActivity(Class<? extends Activity> activity, Bundle extras) {
        Intent intent = new Intent(getContext(), activity);

        if (extras != null) {
            intent.putExtras(extras);
        }

        startActivity(intent);
    }

    protected void showSimpleDialog(final String content) {
        showSimpleDialog(content, new OnDialogPositive() {
            @Override
            public void onPositive() {
            }
        });
    }

    protected void showSimpleDialog(final String content, OnDialogPositive onDialogPositive) {
        // The empty callbacks let the three-argument version call both handlers unconditionally.
        showSimpleDialog(content, onDialogPositive, new OnDialogNegative() {
            @Override
            public void onNegative() {
            }
        });
    }

    protected void showSimpleDialog(String content, final OnDialogPositive onPositive, final OnDialogNegative onNegative) {
        new QMUIDialog.MessageDialogBuilder(getActivity())
                .setTitle("提示")
                .setMessage(content)
                .addAction("取消", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(final QMUIDialog dialog, int index) {
                        // Each button closes the dialog before running its callback.
                        dialog.dismiss();
                        onNegative.onNegative();
                    }
                })
                .addAction("确定", new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        dialog.dismiss();
                        onPositive.onPositive();
                    }
                })
                .create(R.style.QMUI_Dialog)
                .show();
    }

    public interface OnDialogPositive {
        void onPositive();
    }

    public interface OnDialogNegative {
        void onNegative();
    }

    /**
     * Returns the dialog without showing it; the caller shows and dismisses it.
     */
    public QMUITipDialog loadingDialog() {
        return loadingDialog("正在加载");
    }

    public QMUITipDialog loadingDialog(String msg) {
        return new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(msg)
                .create();
    }

    protected void showTipDialog(String msg) {
        showTipDialog(msg, 0);
    }

    protected void showTipDialog(String msg, int icon) {
        QMUITipDialog.Builder builder = new QMUITipDialog.Builder(getContext());
        builder.setTipWord(msg);

        // Zero, the value the one-argument form passes, leaves the icon unset so only the text
        // shows.
        if (icon > 0) {
            builder.setIconType(icon);
        }

        final QMUITipDialog dialog = builder.create();
        dialog.show();

        // Closes the tip after 1500 ms; the Handler binds to the calling thread's looper, so this
        // must run on a thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        }, 1500);
    }

}
