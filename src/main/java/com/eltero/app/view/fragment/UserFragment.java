/*
 * Builds the profile tab, whose header, shortcut rows and logout button depend on whether
 * AVUser.getCurrentUser() returns a user. initView binds the views and attaches click handlers;
 * several of them check for a current user and, when there is none, show a toast and open
 * LoginActivity instead of their target screen. initData calls refreshUserInfo once and subscribes
 * to LoginEvent on RxBus, so the header follows later logins and logouts. The logout flow calls
 * AVUser.logOut and then posts a LoginEvent itself, so it reaches the same refresh path. The
 * subscription is kept in loginSubscription and disposed in onDestroyView.
 */
package com.eltero.app.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.avos.avoscloud.AVUser;
import com.eltero.R;
import com.eltero.app.rxbus.RxBus;
import com.eltero.app.rxbus.event.LoginEvent;
import com.eltero.app.view.activities.AboutActivity;
import com.eltero.app.view.activities.LoginActivity;
import com.eltero.app.view.activities.RegisterActivity;
import com.eltero.app.view.activities.UserInfoActivity;
import com.eltero.app.view.activities.YiLingDaiJinQuanActivity;
import com.eltero.app.view.activities.YiLingQuanListActivity;
import com.eltero.app.view.activities.ZuJiListActivity;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UserFragment extends BaseFragment {

    private LinearLayout llLoginRegister;
    private QMUIRoundButton btnLogin;
    private QMUIRoundButton btnRegister;
    private TextView tvUserName;

    private LinearLayout llYouHui;
    private LinearLayout llShouCang;
    private LinearLayout llZuJi;

    private QMUIGroupListView lvUserContent;
    private Button btnLogout;

    /**
     * Assigned in initData and disposed in onDestroyView, so initData must have run before the
     * view is destroyed.
     */
    private Disposable loginSubscription;

    @Override
    protected int layoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initView(View contentView) {
        llLoginRegister = contentView.findViewById(R.id.llLoginRegister);
        btnLogin = contentView.findViewById(R.id.btnLogin);
        btnRegister = contentView.findViewById(R.id.btnRegister);
        tvUserName = contentView.findViewById(R.id.tvUserName);

        lvUserContent = contentView.findViewById(R.id.lvUserContent);
        btnLogout = contentView.findViewById(R.id.btnLogout);

        llYouHui = contentView.findViewById(R.id.llYouHui);
        llShouCang = contentView.findViewById(R.id.llShouCang);
        llZuJi = contentView.findViewById(R.id.llZuJi);
        // Requires a logged-in user. Without one, the user gets a toast and the login screen
        // instead of the coupon list.
        llYouHui.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AVUser.getCurrentUser() == null){
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                }else {
                    startActivity(YiLingQuanListActivity.class);
                }

            }
        });

        // Uses the same login check as llYouHui, but leads to a different screen.
        llShouCang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AVUser.getCurrentUser() == null){
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                }else {
                    startActivity(YiLingDaiJinQuanActivity.class);
                }

            }
        });

        // This row has no login check and opens its list for any user.
        llZuJi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ZuJiListActivity.class);
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RegisterActivity.class);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(LoginActivity.class);
            }
        });

        // The item views are created first and then attached in the sections below, each with its
        // own listener. The chevron only marks them as navigable rows.
        QMUICommonListItemView itemInfo = lvUserContent.createItemView("个人资料");
        itemInfo.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUICommonListItemView itemAbout = lvUserContent.createItemView("关于我们");
        itemAbout.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUICommonListItemView itemFeedBack = lvUserContent.createItemView("客服反馈");
        itemFeedBack.setDetailText("support@mail.example");
        itemFeedBack.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        QMUICommonListItemView itemUpdate = lvUserContent.createItemView("检查更新");
        itemUpdate.setAccessoryType(QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        // Uses the same login check as the shortcut rows before opening UserInfoActivity.
        View.OnClickListener infoListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (AVUser.getCurrentUser() == null){
                    Toast.makeText(getContext(), "请先登录", Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                }else {
                    startActivity(UserInfoActivity.class);
                }
            }
        };

        View.OnClickListener aboutListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(AboutActivity.class);
            }
        };

        // Rows appear in the order of their addItemView calls, so info comes first and about
        // second.
        QMUIGroupListView.newSection(getContext())
                .setTitle("信息")
                .addItemView(itemInfo, infoListener)
                .addItemView(itemAbout, aboutListener)
                .addTo(lvUserContent);

        // Created once per view and reused on every update click.
        final QMUITipDialog loadingDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("检查中...")
                .create();

        QMUIGroupListView.newSection(getContext())
                .setTitle("其他")
                .addItemView(itemFeedBack, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .addItemView(itemUpdate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadingDialog.show();
                        // The Handler is created on the click thread, so after 2000 ms the toast
                        // and the dismiss run on that same thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getContext(), "已是最新版！", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                            }
                        },2000);

                    }
                })
                .addTo(lvUserContent);

        // A separate loading dialog, so logout does not share state with the update check.
        final QMUITipDialog logoutDialog = new QMUITipDialog.Builder(getContext())
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord("登出中...")
                .create();

        // Set here when the view is built, after logout, and by refreshUserInfo after a login.
        btnLogout.setVisibility(AVUser.getCurrentUser() == null ? View.GONE : View.VISIBLE);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout happens only on the positive answer; the negative callback does nothing,
                // which leaves the user logged in.
                showSimpleDialog("是否登出？", new OnDialogPositive() {
                    @Override
                    public void onPositive() {
                        logoutDialog.show();
                        // The loading dialog stays visible for 1000 ms before AVUser.logOut runs.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AVUser.logOut();
                                // Recomputed from AVUser instead of hard-coded, so the button
                                // hides exactly when no current user remains after logOut.
                                btnLogout.setVisibility(AVUser.getCurrentUser() == null ? View.GONE : View.VISIBLE);
                                showTipDialog("登出成功", QMUITipDialog.Builder.ICON_TYPE_SUCCESS);
                                logoutDialog.dismiss();
                                // The subscription from initData receives this event and calls
                                // refreshUserInfo, which swaps the header back to the
                                // login/register buttons.
                                RxBus.get().post(new LoginEvent());
                            }
                        },1000);
                    }
                }, new OnDialogNegative() {
                    @Override
                    public void onNegative() {

                    }
                });
            }
        });



    }

    @SuppressLint("CheckResult")
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Sets the initial header state before any LoginEvent arrives.
        refreshUserInfo();

        // Delivered on the main thread because refreshUserInfo changes views. Disposed with the
        // view, since each new view subscribes again here.
        loginSubscription = RxBus.get().toObservable(LoginEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<LoginEvent>() {
                    @Override
                    public void accept(LoginEvent event) {
                        refreshUserInfo();
                    }
                });

    }

    /**
     * Switches between two header states: the login/register area when there is no current user,
     * or the user name when there is one. It uses views bound in initView, so it must not run
     * before them. It is called once from initData and again on every LoginEvent.
     */
    private void refreshUserInfo(){
        if (AVUser.getCurrentUser() != null) {
            llLoginRegister.setVisibility(View.GONE);
            tvUserName.setText(AVUser.getCurrentUser().getUsername());
            tvUserName.setVisibility(View.VISIBLE);
        }else {
            llLoginRegister.setVisibility(View.VISIBLE);
            // Clears the old name so no stale username stays in the hidden view after logout.
            tvUserName.setText("");
            tvUserName.setVisibility(View.GONE);
        }
        btnLogout.setVisibility(AVUser.getCurrentUser() == null ? View.GONE : View.VISIBLE);
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops further LoginEvent callbacks, because refreshUserInfo would otherwise change views
        // that belong to the destroyed layout.
        loginSubscription.dispose();
    }

    @Override
    protected void lazyLoad() {

    }
}
