/*
 * Covers sign-in, the sign-in gates on the home screen, and the settings screen under Robolectric.
 * LoginActivity is driven through its views: getting a code fills the code field, and submitting
 * it saves tokens, expiry and phone in the "LoginInfo" preferences. The home screen is then
 * checked signed out, signed in, and with only a saved refresh token. Settings finally signs out
 * and clears all of that. Sign-in state is checked through the LoginManagerImpl and
 * YFHttpClientImpl singletons and through the preferences.
 */
package com.dalberix.huangjiayihao.passenger;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.library.common.service.LocationProviderService;
import com.dalberix.huangjiayihao.library.common.view.CountDownValidCodeButton;
import com.dalberix.huangjiayihao.passenger.activity.*;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.service.PushMsgService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTest {

    private SharedPreferences prefs() {
        return app.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog is showing, so waitFor keeps polling.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static void type(LoginActivity login, String phone, String code) {
        // A null phone leaves the phone field as it is; the code is always set.
        if (phone != null) ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.valid_code)).setText(code);
    }

    private static String wrong(String code) {
        // Swaps a leading '1' for '2' and any other first character for '1', so "123456" becomes
        // "223456" and "234567" becomes "134567". The code must not be empty.
        return (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
    }

    @Test
    public void newPhoneRegistersSignsInAndOpensHome() throws Exception {
        String phone = newPhone();
        LoginActivity login = open(LoginActivity.class);
        type(login, phone, "");
        CountDownValidCodeButton getCode = login.findViewById(R.id.get_code);
        getCode.performClick();
        // The six-digit code arrives in the code field by itself; the test waits for it.
        waitFor(() -> ((EditText) login.findViewById(R.id.valid_code)).length() == 6);
        // The get-code button stays disabled while its countdown runs.
        assertFalse(getCode.isEnabled());
        getCode.stopCount();
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(login::isFinishing);

        assertTrue(LoginManagerImpl.getInstance(app).getState());
        assertEquals(phone, LoginManagerImpl.getInstance(app).getMobile());
        String token = YFHttpClientImpl.getInstance().getAuthToken().getAccess_token();
        assertEquals(token, prefs().getString("authToken", null));
        assertEquals(phone, prefs().getString("mobile", ""));
        // curTime holds the token expiry, which should be about 24 hours (86400000 ms) from now,
        // within one minute.
        long expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(prefs().getString("curTime", "")).getTime();
        assertEquals(System.currentTimeMillis() + 86400000L, expiry, 60000);
        // The push service is started before the location service.
        assertEquals(PushMsgService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(LocationProviderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        Intent home = waitForStarted(MainActivity.class);
        // Home opens with CLEAR_TASK, so the login screen is not left behind it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void loginErrorsKnownPhoneAndAgreement() {
        LoginActivity login = open(LoginActivity.class);
        // The checks run in this order: empty phone, a malformed phone such as "12345", then an
        // empty phone or code on submit.
        login.findViewById(R.id.get_code).performClick();
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        type(login, "12345", "");
        login.findViewById(R.id.get_code).performClick();
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(login, "", "123456");
        login.findViewById(R.id.btn_submit).performClick();
        assertEquals("手机号和验证码都不能为空", ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = nextStarted();
        WebView page = open(RegisterAgreementActivity.class, agreement).findViewById(R.id.web_view);
        // The agreement screen loads the link it was given.
        assertEquals(agreement.getStringExtra("link"), shadowOf(page).getLastLoadedUrl());

        type(login, newPhone(), "");
        login.findViewById(R.id.get_code).performClick();
        waitFor(() -> ((EditText) login.findViewById(R.id.valid_code)).length() == 6);
        type(login, null, wrong(((EditText) login.findViewById(R.id.valid_code)).getText().toString()));
        login.findViewById(R.id.btn_submit).performClick();
        // A wrong code for a new phone shows a dialog. For a known phone, below, it shows a toast
        // instead and the screen stays open for a retry.
        waitFor(() -> "手机验证码错误".equals(dialogMessage()));
        assertFalse(login.isFinishing());
        assertFalse(LoginManagerImpl.getInstance(app).getState());

        String phone = signIn();
        signedOut();
        LoginActivity again = open(LoginActivity.class);
        // After sign-out, the login screen is pre-filled with the last phone.
        assertEquals(phone, ((EditText) again.findViewById(R.id.phone)).getText().toString());
        again.findViewById(R.id.get_code).performClick();
        waitFor(() -> ((EditText) again.findViewById(R.id.valid_code)).length() == 6);
        String right = ((EditText) again.findViewById(R.id.valid_code)).getText().toString();
        type(again, null, wrong(right));
        again.findViewById(R.id.btn_submit).performClick();
        waitForToast("手机验证码错误");
        type(again, null, right);
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(again::isFinishing);
        assertTrue(LoginManagerImpl.getInstance(app).getState());
    }

    @Test
    public void homeGateSignedOut() {
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_yuyue).performClick();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A slide of a third of the track plus one pixel is too short to start anything.
        slide(home, 3);
        assertNull(nextStarted());
        slide(home, 2);
        // The second slide comes right after the first, so only one login screen is started.
        slide(home, 2);   // at once again: ignored
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNull(nextStarted());
        // The shop opens without sign-in.
        home.findViewById(R.id.ll_shop).performClick();
        assertEquals(MallActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A saved expiry in the past is set; the order and activity entries still send the user to
        // sign in.
        prefs().edit().putString("curTime", "2000-01-01 00:00:00").commit();
        home.findViewById(R.id.ll_daijia).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        home.findViewById(R.id.ll_huodong).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        signIn();
        home.findViewById(R.id.ll_yuyue).performClick();
        waitForStarted(OrderUsingActivity.class);

        // The first back press only warns; a second press finishes home.
        home.onBackPressed();
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** Drags the call button to the right by the given share of its track's width. */
    private static void slide(MainActivity home, int partsOfWidth) {
        View knob = home.findViewById(R.id.btn_xianzai);
        // Width over parts plus one pixel: a 300-pixel track with parts 2 gives 151 pixels, just
        // past half.
        int distance = home.findViewById(R.id.rl_now_car).getWidth() / partsOfWidth + 1;
        long t = SystemClock.uptimeMillis();
        // Down, move and up all share one timestamp, and the move and up happen at the same x.
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10 + distance, 10, 0));
        knob.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10 + distance, 10, 0));
    }

    @Test
    public void homeGateSignedInOrRefreshesSavedToken() {
        String phone = signIn();
        MainActivity home = open(MainActivity.class);
        home.findViewById(R.id.ll_yuyue).performClick();
        waitForStarted(OrderUsingActivity.class);
        assertEquals(phone, LoginManagerImpl.getInstance(app).getCustomer().getPhoneNumber());
        home.findViewById(R.id.xingchengguanli).performClick();
        waitForStarted(RouteOrderActivity.class);
        ViewGroup toolbar = home.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's image button opens the user center.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        waitForStarted(UserCenterActivity.class);
        slide(home, 2);
        waitForStarted(UsingCarNow.class);

        // Signed out but with the refresh token still saved, the 代驾 entry signs in again. It saves
        // a new access token and replaces the refresh token.
        signedOut();
        String refresh = prefs().getString("refreshToken", null);
        open(MainActivity.class).findViewById(R.id.ll_daijia).performClick();
        waitForStarted(DesignatedActivity.class);
        assertTrue(LoginManagerImpl.getInstance(app).getState());
        assertEquals(phone, LoginManagerImpl.getInstance(app).getCustomer().getPhoneNumber());
        assertEquals(YFHttpClientImpl.getInstance().getAuthToken().getAccess_token(), prefs().getString("authToken", null));
        assertNotEquals(refresh, prefs().getString("refreshToken", null));
    }

    @Test
    public void settingsCheckUpdateHelpAndSignOut() {
        signIn();
        VersionSettingActivity settings = open(VersionSettingActivity.class);
        assertEquals("V1.0", ((TextView) settings.findViewById(R.id.versionNum)).getText().toString());
        settings.findViewById(R.id.rl_check_update).performClick();
        waitFor(() -> "当前版本已经是最新版本!".equals(dialogMessage()));
        settings.findViewById(R.id.rl_use_help).performClick();
        assertEquals(UseHelpActivity.class.getName(), nextStarted().getComponent().getClassName());
        settings.findViewById(R.id.introduce).performClick();
        assertEquals(BrandIntroductionActivity.class.getName(), nextStarted().getComponent().getClassName());

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification is posted so the test can see that signing out clears all of them.
        nm.notify(1, new Notification());
        assertEquals(1, shadowOf(nm).size());
        settings.findViewById(R.id.logout).performClick();
        assertNull(YFHttpClientImpl.getInstance().getAuthToken());
        assertFalse(LoginManagerImpl.getInstance(app).getState());
        assertEquals(0, shadowOf(nm).size());
        // Sign-out removes both tokens from the preferences.
        assertFalse(prefs().contains("authToken") || prefs().contains("refreshToken"));
        Intent fresh = nextStarted();
        assertTrue((fresh.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // A home screen started from the sign-out intent sends the user to sign in again.
        open(MainActivity.class, fresh).findViewById(R.id.ll_yuyue).performClick();
        waitForStarted(LoginActivity.class);
    }
}
