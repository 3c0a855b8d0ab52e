/*
 * Exercises the trips list and the invoice form against orders made through AppTest's helpers. The
 * first test builds orders in known states, then checks each row's status, colour and driver
 * details, paging, the cancelled tab, row reuse and opening an unfinished order. The second pays a
 * ride with points and opens the invoice form from the trips menu. It walks the form's checks in
 * order, submits, then reopens the form with the auth token cleared. item() and click() shift row
 * indexes past the list's header views.
 */
package com.dalberix.huangjiayihao.passenger;

import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.passenger.activity.ApplyReceiptActivity;
import com.dalberix.huangjiayihao.passenger.activity.CommitBillOk;
import com.dalberix.huangjiayihao.passenger.activity.RouteOrderActivity;
import com.dalberix.huangjiayihao.passenger.activity.WaitingForDriverActivity;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TripsTest extends AppTest {

    /**
     * Endpoint for paying an ended ride with points, passed to payForDrivingOrder.
     */
    private static final String PAY_BY_POINTS = "http://rides.example:13327/Pay/IntegralPay";

    @Test
    public void tripsListShowsTabsPagesAndOpensUnfinishedOrders() {
        signIn();
        String cancelled = newOrder(0);
        await(Object.class, cb -> YFHttpClientImpl.getInstance().cancelDrivingOrderForCustomer(cancelled, "不去了", cb));
        Driver wang = new Driver("13900000001");
        String driverCancelled = newOrder(0);
        wang.grab(driverCancelled);
        wang.cancel(driverCancelled, "车坏了");
        for (int i = 0; i < 8; i++) newOrder(0);
        String unpaid = endedRide();
        String serving = newOrder(0);
        wang.grab(serving);
        // One beginOrEnd after the grab puts the ride in service, as row 2 shows.
        wang.beginOrEnd(serving);
        String taken = newOrder(2);
        new Driver("13900000003").grab(taken);
        newOrder(1);

        int n = answers();
        RouteOrderActivity trips = open(RouteOrderActivity.class);
        PullToRefreshListView list = trips.findViewById(R.id.list);
        // Opening the list makes two server round trips before its first page is ready, hence the
        // exact count.
        waitFor(() -> answers() == n + 2);
        assertEquals(10, rows(list));
        View created = row(list, 0), chauffeur = row(list, 1), inCar = row(list, 2), toPay = row(list, 3);
        assertStatus(created, "待抢单", "#ff6565");
        assertTrue(text(created, R.id.tv_confirm_order_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals("郑州东站", text(created, R.id.start_point));
        assertEquals("二七广场", text(created, R.id.finish_point));
        // With no driver yet, the driver block is hidden. The car block shows for the ride in
        // service but not while waiting for pickup.
        assertEquals(View.GONE, created.findViewById(R.id.ll_driver).getVisibility());
        assertStatus(chauffeur, "待上车", "#ff6565");
        assertEquals("刘师傅", text(chauffeur, R.id.driver_name));
        assertEquals("13900000003", text(chauffeur, R.id.driver_phone));
        assertEquals(View.GONE, chauffeur.findViewById(R.id.ll_car).getVisibility());
        assertStatus(inCar, "服务中", "#DEAD00");
        assertEquals("豫A12345", text(inCar, R.id.driver_signNum));
        assertEquals(View.VISIBLE, inCar.findViewById(R.id.ll_car).getVisibility());
        assertStatus(toPay, "待支付", "#DEAD00");
        assertEquals("10.0", text(toPay, R.id.money));

        // The next page adds the last 2 of the 12. After one more order, a refresh returns to 10
        // rows with that order on top.
        pull(list, true);
        waitFor(() -> rows(list) == 12);
        String newest = newOrder(0);
        int reloaded = answers();
        pull(list, false);
        waitFor(() -> answers() > reloaded);
        assertEquals(10, rows(list));
        assertEquals(newest, item(list, 0).getOrderNo());

        int tabbed = answers();
        ((TabLayout) trips.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> answers() > tabbed);
        assertEquals(2, rows(list));
        assertEquals(driverCancelled, item(list, 0).getOrderNo());
        assertStatus(row(list, 0), "已取消", "#969696");
        // The driver-cancelled order's row view is passed back in as convertView for the
        // customer-cancelled order, which has no driver. The adapter must blank the driver name,
        // phone and plate instead of leaving the previous row's values.
        View reused = row(list, 0);
        assertEquals("王师傅", text(reused, R.id.driver_name));
        ListView rows = list.getRefreshableView();
        rows.getAdapter().getView(rows.getHeaderViewsCount() + 1, reused, rows);
        assertEquals("", text(reused, R.id.driver_name) + text(reused, R.id.driver_phone) + text(reused, R.id.driver_signNum));
        assertEquals(cancelled, item(list, 1).getOrderNo());
        // A cancelled order opens nothing when tapped.
        click(list, 1);
        assertNull(nextStarted());

        int back = answers();
        ((TabLayout) trips.findViewById(R.id.tabs)).getTabAt(0).select();
        waitFor(() -> answers() > back);
        // Back on the first tab, the rows run: newest order, newOrder(1) order, grabbed, serving,
        // unpaid. So index 4 is the unpaid ride. Tapping it stores it in DrivingOrderManager,
        // starts the waiting screen with its number and closes the list.
        click(list, 4);
        Intent waiting = waitForStarted(WaitingForDriverActivity.class);
        assertEquals(unpaid, waiting.getStringExtra("orderNum"));
        assertEquals(unpaid, DrivingOrderManager.getInstance(app).getCustomerOrderDetail().getOrderNo());
        assertTrue(trips.isFinishing());
    }

    @Test
    public void invoiceChecksItsFieldsAndAppliesForPaidRides() {
        signIn("13800000000");
        String paid = endedRide();
        await(Object.class, cb -> YFHttpClientImpl.getInstance().payForDrivingOrder(PAY_BY_POINTS, paid, cb));
        int n = answers();
        RouteOrderActivity trips = open(RouteOrderActivity.class);
        PullToRefreshListView list = trips.findViewById(R.id.list);
        waitFor(() -> answers() == n + 2);
        ((TabLayout) trips.findViewById(R.id.tabs)).getTabAt(1).select();
        waitFor(() -> answers() == n + 3);
        assertEquals(paid, item(list, 0).getOrderNo());
        assertStatus(row(list, 0), "已结束", "#969696");
        shadowOf(trips).clickMenuItem(R.id.apply_receipt);
        assertTrue(trips.isFinishing());

        ApplyReceiptActivity apply = open(ApplyReceiptActivity.class, waitForStarted(ApplyReceiptActivity.class));
        TextView amount = apply.findViewById(R.id.text);
        waitFor(() -> amount.length() > 0);
        // The label is a fixed prefix followed by the open amount. Stripping the prefix leaves a
        // number that must cover the 10 charged for the paid ride.
        double open = Double.parseDouble(amount.getText().toString().replace("可申请发票金额￥", ""));
        assertTrue(open >= 10);
        // Step i fills field i-1 with value i-1 and expects message i, so the checks appear in
        // order. Each empty field is reported in turn. Once all are filled, the price of 0 set in
        // step 1 is refused as invalid. Last, a price one above the open amount is refused as too
        // high.
        int[] fields = {R.id.receipt_price, R.id.receipt_taitou, R.id.name, R.id.address, R.id.phone, R.id.receipt_price};
        String[] values = {"0", "某某公司", "张三", "郑州市金水路1号", "13700000000", String.valueOf(open + 1)};
        String[] messages = {"请输入发票金额", "请输入发票抬头", "请输入收件人姓名", "请输入收件地址", "请输入收件人电话",
                "请输入正确的发票金额", "请输入小于可申请的发票金额"};
        for (int i = 0; i < messages.length; i++) {
            if (i > 0) ((EditText) apply.findViewById(fields[i - 1])).setText(values[i - 1]);
            apply.findViewById(R.id.btn_next).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
        }
        ((EditText) apply.findViewById(R.id.receipt_price)).setText("10");
        // 10 passes every check but is below 200, so a postage dialog must be confirmed before the
        // application goes out.
        apply.findViewById(R.id.btn_next).performClick();
        AlertDialog postage = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("发票金额小于200,您需要货到付款并支付邮费", ((TextView) postage.findViewById(android.R.id.message)).getText().toString());
        postage.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForStarted(CommitBillOk.class);
        assertTrue(apply.isFinishing());

        YFHttpClientImpl.getInstance().setAuthToken(null);   // the open amount cannot be fetched
        int k = answers();
        // Without the open amount, the recipient fields still come back filled from the last
        // application. A lone point is refused as an invalid price, and even 10 is refused as
        // above the open amount.
        ApplyReceiptActivity again = open(ApplyReceiptActivity.class);
        waitFor(() -> answers() > k);
        assertEquals("张三", text(again.getWindow().getDecorView(), R.id.name));
        assertEquals("郑州市金水路1号", text(again.getWindow().getDecorView(), R.id.address));
        assertEquals("13700000000", text(again.getWindow().getDecorView(), R.id.phone));
        ((EditText) again.findViewById(R.id.receipt_taitou)).setText("某某公司");
        ((EditText) again.findViewById(R.id.receipt_price)).setText(".");
        again.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入正确的发票金额", ShadowToast.getTextOfLatestToast());
        ((EditText) again.findViewById(R.id.receipt_price)).setText("10");
        again.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入小于可申请的发票金额", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Color.parseColor turns the #RRGGBB string into an opaque colour, compared with the text
     * colour the row was given.
     */
    private static void assertStatus(View row, String label, String colour) {
        TextView status = row.findViewById(R.id.order_status);
        assertEquals(label, status.getText().toString());
        assertEquals(Color.parseColor(colour), status.getCurrentTextColor());
    }

    /**
     * Adapter positions count the list's header views, so i is shifted past them before the
     * lookup.
     */
    private static CustomerOrderDetail item(PullToRefreshListView list, int i) {
        return (CustomerOrderDetail) list.getRefreshableView().getAdapter().getItem(list.getRefreshableView().getHeaderViewsCount() + i);
    }

    /**
     * Taps row i through the ListView with the header-adjusted position and an id of 0.
     */
    private static void click(PullToRefreshListView list, int i) {
        int position = list.getRefreshableView().getHeaderViewsCount() + i;
        list.getRefreshableView().performItemClick(row(list, i), position, 0);
    }
}
