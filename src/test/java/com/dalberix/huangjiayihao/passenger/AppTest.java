package com.dalberix.huangjiayihao.passenger;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.passenger.activity.LoginActivity;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in. Answers of the HTTP client and the
 * map searches arrive on the main looper, so tests wait with {@link #waitFor}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static long nextPhone = 15000000000L + System.currentTimeMillis() % 900000000L;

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
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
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
}
