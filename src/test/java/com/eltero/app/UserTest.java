/*
 * Covers the user page: rows that require login, registering, logging in and out, claimed coupons,
 * saved goods, user info, the about page and the update check. Tests that need an account call
 * register first, and one then logs out through AVUser. The user page must therefore reflect
 * whoever is current in AVUser when it is built.
 */
package com.eltero.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.avos.avoscloud.AVUser;
import com.eltero.R;
import com.eltero.app.data.bean.QuanBean;
import com.eltero.app.view.activities.AboutActivity;
import com.eltero.app.view.activities.GoodsListActivity;
import com.eltero.app.view.activities.LoginActivity;
import com.eltero.app.view.activities.MainActivity;
import com.eltero.app.view.activities.QuanDetailActivity;
import com.eltero.app.view.activities.RegisterActivity;
import com.eltero.app.view.activities.SimpleWebViewActivity;
import com.eltero.app.view.activities.UserInfoActivity;
import com.eltero.app.view.activities.YiLingDaiJinQuanActivity;
import com.eltero.app.view.activities.YiLingQuanListActivity;
import com.eltero.app.view.fragment.QuanTypeFragment;
import com.eltero.app.view.fragment.UserFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class UserTest extends AppTest {

    /**
     * Polls through waitFor until the text appears anywhere under root, for results such as a name
     * or text that arrive after the triggering call.
     */
    private static void waitShown(final View root, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(root, text);
            }
        });
    }

    @Test
    public void accountRowsAskForLoginFirst() {
        View user = page(main(), UserFragment.class);
        // Each guarded row, tapped while logged out, must toast the login prompt and start
        // LoginActivity; the loop checks all three rows the same way.
        for (String row : new String[]{"已领优惠", "收藏", "个人资料"}) {
            tap(user, row);
            assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
            assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        }
    }

    @Test
    public void registeringLogsInAndShowsTheNameWithLogout() throws Exception {
        View user = page(main(), UserFragment.class);
        assertEquals(View.GONE, user.findViewById(R.id.btnLogout).getVisibility());
        tap(user, "注册");
        RegisterActivity register = open(RegisterActivity.class);
        // An empty password is refused with a toast and the register screen stays open; a full
        // pair finishes it, and the user page later shows the name and the logout button in place
        // of the login/register row.
        fill(register, "amy", "");
        assertEquals("请输入用户名和密码", ShadowToast.getTextOfLatestToast());
        fill(register, "amy", "secret");
        assertTrue(register.isFinishing());
        waitShown(user, "amy");
        assertEquals(View.VISIBLE, user.findViewById(R.id.btnLogout).getVisibility());
        assertEquals(View.GONE, user.findViewById(R.id.llLoginRegister).getVisibility());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        register("amy", "secret");
        // Logging out after registering leaves a stored account to log in to, so the wrong
        // password is checked against a real user.
        AVUser.logOut();
        View user = page(main(), UserFragment.class);
        tap(user, "登录");
        LoginActivity login = open(LoginActivity.class);
        fill(login, "amy", "wrong");
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        fill(login, "amy", "secret");
        assertTrue(login.isFinishing());
        waitShown(user, "amy");
    }

    @Test
    public void logoutAsksFirstThenLogsOut() throws Exception {
        register("amy", "secret");
        View user = page(main(), UserFragment.class);
        user.findViewById(R.id.btnLogout).performClick();
        // The logout button only opens a confirm dialog; confirming runs the logout, and the main
        // looper is then advanced one second before the user and the success dialog are checked.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(AVUser.getCurrentUser());
        assertEquals(View.GONE, user.findViewById(R.id.btnLogout).getVisibility());
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "登出成功"));
        waitShown(user, "登录");
    }

    @Test
    public void claimedCouponsListNewestFirstAndOpenTheirDetail() throws Exception {
        register("amy", "secret");
        MainActivity main = main();
        RecyclerView coupons = page(main, QuanTypeFragment.class).findViewById(R.id.rvList);
        waitRows(coupons, 4);
        // Coupons 0 and 3 are claimed in that order; each detail is awaited before its submit
        // button is clicked, and the page each claim starts is read off with nextStarted.
        for (int position : new int[]{0, 3}) {
            row(coupons, position).performClick();
            QuanDetailActivity detail = open(QuanDetailActivity.class);
            waitGone(detail.findViewById(R.id.emptyView));
            detail.findViewById(R.id.btnSubmit).performClick();
            idle();
            nextStarted();
        }
        tap(page(main, UserFragment.class), "已领优惠");
        YiLingQuanListActivity claimed = open(YiLingQuanListActivity.class);
        RecyclerView rows = claimed.findViewById(R.id.rvContent);
        // Claimed coupons are listed newest first, so coupon 3 comes before coupon 0; row 1, the
        // first claimed, reopens its detail with id 101 and its QuanBean as the content extra.
        assertEquals(Arrays.asList("零食满88减15券", "美妆满199减30券"), titles(rows));
        row(rows, 1).performClick();
        Intent detail = nextStarted();
        assertEquals("101", detail.getStringExtra("id"));
        assertEquals("美妆满199减30券", ((QuanBean) detail.getSerializableExtra("content")).getTitle());
    }

    @Test
    public void savedGoodsListNewestFirstAndOpenTheirPage() throws Exception {
        register("amy", "secret");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class, new android.content.Intent()
                .putExtra("url", "http://app.quanlaoda.com/app.php?id=3767&m=tb&a=list&page=")).setup().get();
        RecyclerView goods = list.findViewById(R.id.rvContent);
        waitRows(goods, 3);
        // Row 1 is saved before row 0, and the saved list shows row 0's title first, newest first.
        row(goods, 1).performClick();
        idle();
        row(goods, 0).performClick();
        idle();
        nextStarted();
        nextStarted();
        tap(page(main(), UserFragment.class), "收藏");
        YiLingDaiJinQuanActivity saved = open(YiLingDaiJinQuanActivity.class);
        RecyclerView rows = saved.findViewById(R.id.rvContent);
        assertEquals(Arrays.asList("雪纺印花连衣裙", "羊毛呢子大衣"), titles(rows));
        row(rows, 1).performClick();
        assertEquals("羊毛呢子大衣", open(SimpleWebViewActivity.class).getIntent().getStringExtra("title"));
    }

    @Test
    public void userInfoShowsTheLoggedInUser() {
        register("amy", "secret");
        tap(page(main(), UserFragment.class), "个人资料");
        // The info screen shows the registered name after its label.
        assertTrue(shows(open(UserInfoActivity.class).getWindow().getDecorView(), "用户名：amy"));
    }

    @Test
    public void aboutShowsTheShopsAboutText() throws Exception {
        tap(page(main(), UserFragment.class), "关于我们");
        AboutActivity about = open(AboutActivity.class);
        // The name row joins the app name and version; the about text arrives later, so it is
        // awaited.
        assertTrue(shows(about.findViewById(R.id.tvName), "返利购 1.0.0"));
        waitShown(about.findViewById(R.id.tvContent), "本应用汇集各大电商平台的优惠券，领券购物更省钱。客服邮箱：service@shop.example");
    }

    @Test
    public void checkUpdateSaysLatestAfterItsTip() {
        tap(page(main(), UserFragment.class), "检查更新");
        Dialog tip = ShadowDialog.getLatestDialog();
        // The checking tip shows first; after two seconds of main-looper time, a toast says the
        // app is current and the tip is dismissed.
        assertTrue(shows(tip.getWindow().getDecorView(), "检查中..."));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("已是最新版！", ShadowToast.getTextOfLatestToast());
        assertFalse(tip.isShowing());
    }
}
