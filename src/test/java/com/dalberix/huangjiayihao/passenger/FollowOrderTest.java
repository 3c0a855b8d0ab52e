/*
 * Drives the passenger app under Robolectric from placing an order to cancelling or paying for it,
 * while a real Driver moves the same order on at the backend. Each test signs in, places an order
 * with order(), and then waits on screens, dialogs, toasts, notifications or log lines as the
 * pushes arrive. Backend state is checked afterwards with detail(). The helpers share the latest
 * dialog and the main looper: click() idles the looper after each tap, and the waitFor-based
 * helpers poll until asynchronous work shows up.
 */
package com.dalberix.huangjiayihao.passenger;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.dalberix.huangjiayihao.library.common.activity.CancelReasonActivity;
import com.dalberix.huangjiayihao.library.common.bean.AuthToken;
import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.fragment.BaiduMapFragment;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.passenger.activity.CancelUsingOrder;
import com.dalberix.huangjiayihao.passenger.activity.ChooseModelActivity;
import com.dalberix.huangjiayihao.passenger.activity.EvaluateOrderActivity;
import com.dalberix.huangjiayihao.passenger.activity.MainActivity;
import com.dalberix.huangjiayihao.passenger.activity.PayForCarSuccess;
import com.dalberix.huangjiayihao.passenger.activity.PayForUseCar;
import com.dalberix.huangjiayihao.passenger.activity.TouSuActivity;
import com.dalberix.huangjiayihao.passenger.activity.WaitingForDriverActivity;
import com.dalberix.huangjiayihao.passenger.bean.SurroundingPushDriverInfo.PushDriverInfoesEntity.DriverInfoEntity;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;
import com.dalberix.huangjiayihao.passenger.service.PushMsgService;
import com.dalberix.huangjiayihao.passenger.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBroadcastReceiver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registers the receiver shadow below for every test in this class, so pushes reach the activity
 * or service that registered the receiver.
 */
@Config(shadows = FollowOrderTest.RegisteringContext.class)
public class FollowOrderTest extends AppTest {

    /** Android hands a receiver the context that registered it (these receivers' activity or service); Robolectric, the sender's. */
    @Implements(BroadcastReceiver.class)
    public static class RegisteringContext extends ShadowBroadcastReceiver {
        @RealObject private BroadcastReceiver real;

        @Override
        @Implementation
        protected void onReceive(Context context, Intent intent) {
            Object registering = null;
            try {
                // A non-static inner class keeps its enclosing instance in this$0. getField throws
                // for a receiver that has no such field.
                registering = ReflectionHelpers.getField(real, "this$0");
            } catch (RuntimeException notInner) {
                // not an inner class of what registered it: keep the sender's context
            }
            // If the enclosing instance is not a Context, the sender's context is passed on
            // unchanged.
            super.onReceive(registering instanceof Context ? (Context) registering : context, intent);
        }
    }

    /** Orders a ride (DriverOrderType ordinal) from 会展中心 through ChooseModelActivity; returns its number. */
    private String order(int orderType) {
        // The trip is put on the shared PassengerMangerImpl before ChooseModelActivity opens. Its
        // start latitude, 34.7770, is what the first test later expects at the pickup info window.
        PassengerMangerImpl m = PassengerMangerImpl.getInstance(app);
        m.setPassengerName("乘客");
        m.setPassengerPhone(LoginManagerImpl.getInstance(app).getMobile());
        m.setStartPoint("会展中心");
        m.setStartDimension(34.7770);
        m.setStartLongitude(113.7300);
        m.setDestination("郑州东站");
        m.setEndDimension(34.7590);
        m.setEndLongitude(113.7780);
        open(ChooseModelActivity.class, new Intent(app, ChooseModelActivity.class).putExtra("orderType", orderType))
                .findViewById(R.id.btn_next).performClick();
        // The new order's number comes from the "orderNum" extra of the Intent that started the
        // waiting screen.
        return waitForStarted(WaitingForDriverActivity.class).getStringExtra("orderNum");
    }

    /** The order as the backend holds it. */
    private static JsonObject detail(String no) {
        // The query runs as the passenger, with the app's current access token, so it works only
        // after signIn.
        return Driver.post("http://api.example:13327/api/services/app/customer/GetDrivingOrderDetail",
                YFHttpClientImpl.getInstance().getAuthToken().getAccess_token(), "orderNo", no).getAsJsonObject("result");
    }

    private WaitingForDriverActivity waiting(String no, String title) {
        // Each call opens a new screen instance. The title shows the order state once it has
        // loaded, so the method waits for it; String.valueOf turns a null title into "null"
        // instead of throwing.
        WaitingForDriverActivity w = open(WaitingForDriverActivity.class,
                new Intent(app, WaitingForDriverActivity.class).putExtra("orderNum", no));
        waitFor(() -> title.equals(String.valueOf(w.getSupportActionBar().getTitle())));
        return w;
    }

    /** Starts the push service and waits until its channel is open. */
    private static void connect() {
        // Counting first lets a second connect in the same test wait for a new "connected" line
        // rather than match an earlier one.
        long before = logged("connected");
        Robolectric.buildService(PushMsgService.class).create();
        waitFor(() -> logged("connected") > before);
    }

    /** How many "WebSocket" log lines of this test start with the text. */
    private static long logged(String start) {
        return ShadowLog.getLogsForTag("WebSocket").stream().filter(l -> l.msg.startsWith(start)).count();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns null both before any dialog and after the latest one is dismissed, so the
        // waiting helpers keep polling.
        return d == null || !d.isShowing() ? null : d.getWindow().getDecorView();
    }

    private static void waitForDialog(int id) {
        waitFor(() -> dialog() != null && dialog().findViewById(id) != null);
    }

    private static void waitForDialog(String message) {
        waitFor(() -> dialog() != null && dialog().findViewById(android.R.id.message) != null
                && message.equals(text(dialog(), android.R.id.message)));
    }

    private static void click(int id) {
        // Idling the main looper runs the work posted by the tap before the next step; with no
        // dialog showing this throws.
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the waiting screen's cancel button, or back, and confirms. */
    private static void cancel(WaitingForDriverActivity w, boolean back) {
        if (back) {
            w.finish(); // what back reaches on Android; Robolectric's onBackPressed skips the override
        } else {
            w.findViewById(R.id.btn_cancel).performClick();
        }
        // Both paths must show the same confirmation and leave the screen running until it is
        // confirmed.
        assertEquals("您确定要取消订单吗", text(dialog(), android.R.id.message));
        assertFalse(w.isFinishing());
        // android.R.id.button1 is the dialog's positive button.
        click(android.R.id.button1);
    }

    private static TextView[] chips(Activity a) {
        // Only items currently attached as children of the RecyclerView are returned, in child
        // order.
        RecyclerView r = a.findViewById(R.id.recycler_view);
        TextView[] chips = new TextView[r.getChildCount()];
        for (int i = 0; i < chips.length; i++) chips[i] = r.getChildAt(i).findViewById(R.id.text);
        return chips;
    }

    @Test
    public void waitingScreenShowsTheOrderTheMapAndEachPush() {
        signIn();
        String no = order(0);
        connect();
        WaitingForDriverActivity w = waiting(no, "待抢单");
        View screen = w.getWindow().getDecorView();
        BaiduMap map = map(w);
        assertNull(map.getInfoWindow());
        List<Marker> drivers = new ArrayList<>();
        // Driver markers are the ones carrying extra info; other overlays on the map have none.
        for (Overlay o : map.getOverlays()) {
            if (o instanceof Marker && ((Marker) o).getExtraInfo() != null) drivers.add((Marker) o);
        }
        assertEquals(5, drivers.size());
        map.performMarkerClick(drivers.get(1));
        View info = map.getInfoWindow().getView();
        DriverInfoEntity d = drivers.get(1).getExtraInfo().getParcelable("info");
        assertEquals("张师傅", text(info, R.id.driver_name));
        // The expected stars are the mean score, e.g. a total of 45 over 10 ratings gives 4.5. The
        // 0.5 tolerance allows for the bar rounding it.
        float mean = (float) d.getServiceScore().getTotalScoreValue() / d.getServiceScore().getTotalScoreCount();
        assertEquals(mean, ((RatingBar) info.findViewById(R.id.ratingBar)).getRating(), 0.5f);
        // The head image loads asynchronously, so the test waits for a bitmap.
        waitFor(() -> ((ImageView) info.findViewById(R.id.head)).getDrawable() instanceof BitmapDrawable);
        // A map click closes the open info window.
        map.performMapClick(drivers.get(0).getPosition());
        assertNull(map.getInfoWindow());

        Driver driver = new Driver("13900000001");
        DrivingOrderManager.getInstance(app).setCustomerOrderDetail(null);   // as a failed fetch leaves it
        driver.grab(no);
        waitForDialog("您的订单已被司机抢到，将稍后联系您");
        waitFor(() -> screen.findViewById(R.id.driver_info).getVisibility() == View.VISIBLE);
        assertEquals("待上车", w.getSupportActionBar().getTitle());
        assertEquals("王师傅已接受您的订单，将会马上与您联系", text(screen, R.id.driver_name));
        assertEquals("电话：13900000001", text(screen, R.id.driver_phone));
        assertEquals("车牌号：豫A12345", text(screen, R.id.carNum));
        // The pickup info window appears only on a screen opened while the order is in the 待上车
        // state.
        BaiduMap taken = map(waiting(no, "待上车"));
        assertEquals("我在会展中心", text(taken.getInfoWindow().getView(), R.id.text));
        assertEquals(34.7770, taken.getInfoWindow().getPosition().latitude, 1e-9);
        driver.beginOrEnd(no);
        waitForDialog("您已上车");
        assertEquals("服务中", w.getSupportActionBar().getTitle());
        assertEquals(View.GONE, screen.findViewById(R.id.cancelButton).getVisibility());
        // By payScreen's figures, waitToll counts hundredths of a yuan, so 300 adds 3.00 to the
        // 25.5 total.
        driver.beginOrEnd(no, "mileageNum", "8000", "waitToll", "300");
        waitForDialog(R.id.price);
        assertEquals("待支付", w.getSupportActionBar().getTitle());
        assertEquals("￥25.5", text(dialog(), R.id.price));
        assertEquals("待支付", text(screen, R.id.btn_cancel));
    }

    private static BaiduMap map(WaitingForDriverActivity w) {
        return ((BaiduMapFragment) w.getSupportFragmentManager().findFragmentById(R.id.maps)).getBaiduMap();
    }

    @Test
    public void pushServiceReloadsTheOrderAndNotifies() throws Exception {
        // With nobody signed in, the service stops itself.
        assertTrue(shadowOf(Robolectric.buildService(PushMsgService.class).create().get()).isStoppedBySelf());
        signIn();
        String no = order(0);
        // The detail is cleared so the values checked below can only come from the reload the push
        // triggers.
        DrivingOrderManager.getInstance(app).setCustomerOrderDetail(null);
        AuthToken token = YFHttpClientImpl.getInstance().getAuthToken();
        YFHttpClientImpl.getInstance().setAuthToken(new Gson().fromJson("{access_token:'refused'}", AuthToken.class));
        ServiceController<PushMsgService> push = Robolectric.buildService(PushMsgService.class).create();
        // The channel connects off the main looper, so only real time lets the refused attempt
        // finish.
        Thread.sleep(1000);   // the channel refuses this token
        assertEquals(0, logged("connected"));
        YFHttpClientImpl.getInstance().setAuthToken(token);
        // Advancing the main looper's clock fires the reconnect the service scheduled there.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> logged("connected") == 1);   // tried again with the token held now
        Driver driver = new Driver("13900000002");
        driver.grab(no);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
        CustomerOrderDetail detail = DrivingOrderManager.getInstance(app).getCustomerOrderDetail();
        assertEquals(no, detail.getOrderNo());
        assertEquals("张师傅", detail.getDriverInfo().getName());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("司机张师傅已接单", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification opens the waiting screen for this order.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(WaitingForDriverActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(no, open.getStringExtra("orderNum"));

        push.destroy();
        connect();
        driver.beginOrEnd(no);
        waitFor(() -> shadowOf(nm).getNotification(102) != null);
        // One message comes from the grab and one from the begin. A third would mean the destroyed
        // service still received messages.
        assertEquals(2, logged("received msg"));   // the destroyed service's channel hands on nothing
    }

    @Test
    public void cancellingFollowsTheOrderState() {
        signIn();
        String no = order(0);
        // Cancelling before any driver has grabbed the order ends it as CustomerCreatedCancel with
        // no reason asked for.
        cancel(waiting(no, "待抢单"), false);
        waitForToast("已取消订单");
        waitForStarted(MainActivity.class);
        assertNull(DrivingOrderManager.getInstance(app).getCustomerOrderDetail());
        assertEquals("CustomerCreatedCancel", detail(no).get("orderStatus").getAsString());

        no = order(0);
        Driver driver = new Driver("13900000004");
        driver.grab(no);
        WaitingForDriverActivity w = waiting(no, "待上车");
        // After a grab, finish shows a dialog; its negative button leads home but leaves w usable
        // for the steps below.
        w.finish();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitForStarted(MainActivity.class);
        cancel(w, false);
        // Once a driver holds the order, confirming the cancel shows a dialog with the driver's
        // phone and a call button.
        waitForDialog(R.id.call);
        assertEquals("13900000004", text(dialog(), R.id.driver_phone));
        click(R.id.call);
        // Without CALL_PHONE, the call button only asks for the permission.
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(w).getLastRequestedPermission().requestedPermissions[0]);
        assertNotEquals(Intent.ACTION_CALL, nextStarted().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        click(R.id.call);
        assertEquals("tel:13900000004", nextStarted().getDataString());
        click(R.id.btn_close);

        // After the ride begins, cancelling is refused; after it ends, back leads to a prompt to
        // pay.
        driver.beginOrEnd(no);
        cancel(w, false);
        waitForDialog("您已上车，无法取消");
        driver.beginOrEnd(no);
        cancel(w, true);
        waitForDialog("不可取消订单，请支付");
    }

    @Test
    public void driverCancelledOrderOffersReasonComplaintAndHome() {
        signIn();
        // Order type ordinal 2 hides the car number on the waiting screen.
        String no = order(2);
        Driver driver = new Driver("13900000001");
        driver.grab(no);
        assertEquals(View.GONE, waiting(no, "待上车").findViewById(R.id.carNum).getVisibility());
        driver.cancel(no, "车坏了");
        WaitingForDriverActivity w = waiting(no, "已取消");
        assertEquals("车坏了", text(dialog(), R.id.cancel_reason));
        click(R.id.cancel_reason);
        Intent reason = waitForStarted(CancelReasonActivity.class);
        assertEquals("车坏了", text(open(CancelReasonActivity.class, reason).getWindow().getDecorView(), R.id.text));
        // The cancelled-order dialog stays showing after the reason screen opens, so its complaint
        // button can still be tapped.
        click(R.id.tousu);
        assertEquals(no, waitForStarted(TouSuActivity.class).getStringExtra("orderNo"));
        assertTrue(w.isFinishing());
        click(R.id.confirm_cancel);
        waitForStarted(MainActivity.class);
        assertNull(DrivingOrderManager.getInstance(app).getCustomerOrderDetail());
    }

    @Test
    public void cancelUsingOrderNeedsAReason() {
        signIn();
        String no = order(0);
        new Driver("13900000004").grab(no);
        WaitingForDriverActivity w = waiting(no, "待上车");
        cancel(w, false);
        // Confirming the cancel of a taken order leads to CancelUsingOrder, where a reason is
        // required.
        waitForDialog(R.id.confirm_cancel);
        click(R.id.confirm_cancel);
        CancelUsingOrder c = open(CancelUsingOrder.class, waitForStarted(CancelUsingOrder.class));
        assertTrue(w.isFinishing());
        shadowOf(c).clickMenuItem(R.id.submit);
        assertEquals("请输入取消理由！", ShadowToast.getTextOfLatestToast());
        EditText reason = c.findViewById(R.id.reason);
        TextView[] chips = chips(c);
        // Each tap on an unused chip appends two spaces and the chip's text. A second tap removes
        // the text but keeps its spaces, so "  不想用车  司机太慢" becomes "    司机太慢".
        chips[0].performClick();
        chips[2].performClick();
        assertEquals("  不想用车  司机太慢", reason.getText().toString());
        chips[0].performClick();
        assertEquals("    司机太慢", reason.getText().toString());
        shadowOf(c).clickMenuItem(R.id.submit);
        waitForToast("您已取消订单");
        waitForStarted(MainActivity.class);
        assertTrue(c.isFinishing());
        assertNull(DrivingOrderManager.getInstance(app).getCustomerOrderDetail());
        JsonObject cancelled = detail(no);
        assertEquals("CustomerRobbedCancel", cancelled.get("orderStatus").getAsString());
        // The backend stores the reason exactly as typed, leading spaces included.
        assertEquals("    司机太慢", cancelled.get("cancelGrounds").getAsString());
    }

    @Test
    public void complaintNeedsTextAndIsSent() {
        signIn();
        TouSuActivity t = open(TouSuActivity.class, new Intent(app, TouSuActivity.class).putExtra("orderNo", order(0)));
        shadowOf(t).clickMenuItem(R.id.confirm);
        assertEquals("请输入投诉内容", ShadowToast.getTextOfLatestToast());
        // A chip tap fills the complaint the same way, as two spaces and the chip's text.
        chips(t)[1].performClick();
        assertEquals("  到目的地无司机", ((EditText) t.findViewById(R.id.et_request)).getText().toString());
        shadowOf(t).clickMenuItem(R.id.confirm);
        waitForToast("已投诉");
        waitForStarted(MainActivity.class);
        assertTrue(t.isFinishing());
    }

    /** Ends a fresh ride of 10.03 yuan (0.03 of it toll), rates it 4 stars in the waiting screen's pay dialog and opens PayForUseCar. */
    private PayForUseCar payScreen() {
        String no = order(0);
        Driver driver = new Driver("13900000004");
        driver.grab(no);
        driver.beginOrEnd(no);
        // The ride ends with no mileage and a waitToll of 3, which gives the 10.03 checked below.
        driver.beginOrEnd(no, "waitToll", "3");
        waiting(no, "待支付");
        assertEquals("￥10.03", text(dialog(), R.id.price));
        ((RatingBar) dialog().findViewById(R.id.ratingBar)).setRating(4);
        click(R.id.btn_pay);
        Intent pay = waitForStarted(PayForUseCar.class);
        // The rating set in the dialog goes to PayForUseCar as the "serviceScore" extra.
        assertEquals(4, pay.getIntExtra("serviceScore", 0));
        return open(PayForUseCar.class, pay);
    }

    private static void choose(PayForUseCar p, int id) {
        p.findViewById(id).performClick();
        // Every payment method asks for this confirmation first.
        assertEquals("您确定要支付吗", text(dialog(), android.R.id.message));
        click(android.R.id.button1);
    }

    @Test
    public void payingByPointsNeedsEnoughPoints() {
        signIn();
        PayForUseCar p = payScreen();
        choose(p, R.id.select_jifen);
        // The newly signed-in account lacks the points, so the screen stays open.
        waitForToast("积分不足");
        assertFalse(p.isFinishing());

        signedOut();
        // Payment by points succeeds with this account.
        signIn("13800000000");
        p = payScreen();
        String no = DrivingOrderManager.getInstance(app).getCustomerOrderDetail().getOrderNo();
        // The driver's score is read before paying so the change can be checked afterwards.
        JsonObject score = detail(no).getAsJsonObject("driverInfo").getAsJsonObject("serviceScore");
        choose(p, R.id.select_jifen);
        waitForToast("支付成功");
        waitForStarted(MainActivity.class);
        assertNull(DrivingOrderManager.getInstance(app).getCustomerOrderDetail());
        JsonObject paid = detail(no);
        assertEquals("AlreadyPaid", paid.get("orderStatus").getAsString());
        JsonObject scored = paid.getAsJsonObject("driverInfo").getAsJsonObject("serviceScore");
        // Paying records the 4-star rating: one more rating and 4 more points in the total.
        assertEquals(score.get("totalScoreCount").getAsInt() + 1, scored.get("totalScoreCount").getAsInt());
        assertEquals(score.get("totalScoreValue").getAsInt() + 4, scored.get("totalScoreValue").getAsInt());
    }

    @Test
    public void unpaidAlipayAndWeChatSaySoAndBackDoesNothing() {
        signIn();
        PayForUseCar p = payScreen();
        // Back, both down and up, is ignored on the pay screen.
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        p.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(p.isFinishing());
        choose(p, R.id.select_zhifubao);
        waitForToast("支付失败");
        choose(p, R.id.select_weixin);
        assertTrue(((PayReq) WXAPIFactory.lastReq).extData.contains("|1003|"));
        open(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class));
        // The WeChat result screen reports the failure and then returns home.
        assertEquals("发生错误，支付失败！", ShadowToast.getTextOfLatestToast());
        waitForStarted(MainActivity.class);
    }

    @Test
    public void paidRideOpensPayForCarSuccess() {
        signIn();
        PayForUseCar p = payScreen();
        // Both flags are static, so finally resets them and later tests see unpaid answers.
        try {
            PayTask.answersPaid = true;
            WXAPIFactory.payAnswersPaid = true;
            choose(p, R.id.select_zhifubao);
            waitForToast("支付成功");
            PayForCarSuccess s = open(PayForCarSuccess.class, waitForStarted(PayForCarSuccess.class));
            // The pay screen still accepts a second payment choice while the success screen is
            // open.
            choose(p, R.id.select_weixin);
            open(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class));
            waitForStarted(PayForCarSuccess.class);
            s.findViewById(R.id.evaluate).performClick();
            waitForStarted(EvaluateOrderActivity.class);
            s.findViewById(R.id.back_shouye).performClick();
            waitForStarted(MainActivity.class);
            assertNull(DrivingOrderManager.getInstance(app).getCustomerOrderDetail());
        } finally {
            PayTask.answersPaid = false;
            WXAPIFactory.payAnswersPaid = false;
        }
    }
}
