package com.dalberix.huangjiayihao.passenger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.library.common.utils.FastClickUtil;
import com.dalberix.huangjiayihao.passenger.activity.LoginActivity;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in. Answers of the HTTP client and the
 * map searches arrive on the main looper, so tests wait with {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static long nextPhone = 15000000000L + System.currentTimeMillis() % 900000000L;

    /** The screens this test opened; closed after it, so that no late answer lays out a window left open. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    protected Application app;

    @BeforeClass
    public static void startBackend() {
        backend.BackendServer.start();
    }

    @Before
    public void signedOut() {
        app = RuntimeEnvironment.getApplication();
        YFHttpClientImpl.getInstance().setAuthToken(null);
        LoginManagerImpl.getInstance(app).setState(false);
        LoginManagerImpl.getInstance(app).setMobile(null);
        LoginManagerImpl.getInstance(app).setCustomer(null);
        // each test swipes as a freshly started app would, not within the last test's double-swipe guard
        ReflectionHelpers.setStaticField(FastClickUtil.class, "lastClickTime", 0L);
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
    }

    /** A phone number no earlier test has used. */
    protected static synchronized String newPhone() {
        return String.valueOf(nextPhone++);
    }

    /** Idles the main looper until the condition holds, for at most ten seconds. */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) return;
                if (System.currentTimeMillis() > end) fail("condition not met in time");
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The next screen the app started, or null. */
    protected Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the app starts the given screen and returns its intent. */
    protected Intent waitForStarted(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** Signs a new user in through the login screen, as a person would; returns the phone. */
    protected String signIn() {
        return signIn(newPhone());
    }

    protected String signIn(String phone) {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        login.findViewById(R.id.get_code).performClick();
        waitFor(() -> ((EditText) login.findViewById(R.id.valid_code)).length() == 6);
        login.findViewById(R.id.btn_submit).performClick();
        waitFor(login::isFinishing);
        shadowOf(app).clearNextStartedActivities();
        return phone;
    }

    /** Runs a call of the app's own client and returns its answer; an error answer fails the test. */
    protected static <T> T await(Class<T> type, Consumer<YFAjaxCallBack<T>> call) {
        Object[] got = new Object[2];
        call.accept(new YFAjaxCallBack<T>() {
            @Override
            public Class<?> getResultClass() {
                return type;
            }

            @Override
            public void onReceiveData(T data, String msg) {
                got[0] = data;
                got[1] = true;
            }

            @Override
            public void onReceiveError(String result, String error) {
                got[1] = error;
            }
        });
        waitFor(() -> got[1] != null);
        if (got[1] != Boolean.TRUE) fail(String.valueOf(got[1]));
        return type.cast(got[0]);
    }

    /** Orders a ride of the given DriverOrderType ordinal for the signed-in user; returns its number. */
    protected String newOrder(int orderType) {
        String phone = LoginManagerImpl.getInstance(app).getMobile();
        return await(CustomerOrderDetail.class, cb -> YFHttpClientImpl.getInstance().createDrivingOrder(1, "乘客", phone, "",
                orderType, "Cozy", "郑州东站", 113.7725, 34.7601, "二七广场", 113.6653, 34.7536, "200", "", cb)).getOrderNo();
    }

    /** A new order taken, driven 3 km (10 yuan) and ended by seeded driver 1, now unpaid; returns its number. */
    protected String endedRide() {
        String no = newOrder(0);
        Driver driver = new Driver("13900000001");
        driver.grab(no);
        driver.beginOrEnd(no);
        driver.beginOrEnd(no, "mileageNum", "3000");
        return no;
    }

    /** Drags a pull-to-refresh list down from its top or, fromEnd, up from its last row, as a finger would. */
    protected static void pull(PullToRefreshListView view, boolean fromEnd) {
        ListView list = view.getRefreshableView();
        if (fromEnd) list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, step = (fromEnd ? -1 : 1) * view.getHeight() / 8f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + 4 * step, 0));
    }

    /** How many answers of the app's client (YFAjaxCallBack) have arrived so far in this test. */
    protected static int answers() {
        return ShadowLog.getLogsForTag("YFAjaxCallBack").size();
    }

    protected static int rows(PullToRefreshListView view) {
        ListView list = view.getRefreshableView();
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Row i of a pull-to-refresh list as its adapter draws it. */
    protected static View row(PullToRefreshListView view, int i) {
        ListView list = view.getRefreshableView();
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
