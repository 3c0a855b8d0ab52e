/*
 * Robolectric tests that drive the passenger app's shop screens against the customer services at
 * API. The screens covered are the product grid with paging and refresh, the product page, the
 * quantity limits, the confirmation form with its payment choice, and the product order list.
 * products() opens the mall and reads the 20 products of its first page, which the other tests
 * pick from by index. buy() walks from a product page to the confirmation screen's intent. tap()
 * folds the count, the total and any dialog the click opened into one string, so one assertEquals
 * checks all three. Payment answers are set by static flags on PayTask and WXAPIFactory, and each
 * test clears them in a finally block so later tests see a failed payment.
 */
package com.dalberix.huangjiayihao.passenger;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.passenger.activity.ApplyReceiptActivity;
import com.dalberix.huangjiayihao.passenger.activity.CommitOrderOkActivity;
import com.dalberix.huangjiayihao.passenger.activity.ConfirmPaymentActivity;
import com.dalberix.huangjiayihao.passenger.activity.LoginActivity;
import com.dalberix.huangjiayihao.passenger.activity.MainActivity;
import com.dalberix.huangjiayihao.passenger.activity.MallActivity;
import com.dalberix.huangjiayihao.passenger.activity.PayModelActivity;
import com.dalberix.huangjiayihao.passenger.activity.ProductDetailActivity;
import com.dalberix.huangjiayihao.passenger.activity.ProductManageActivity;
import com.dalberix.huangjiayihao.passenger.adapter.ProductOrderAdapter;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.ProductMall;
import com.dalberix.huangjiayihao.passenger.bean.ProductOrder;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MallTest extends AppTest {

    /**
     * Base of the customer service calls; the tests and orders() append a method path such as
     * customer/CreateProductOrder.
     */
    private static final String API = "http://api.example:13327/api/services/app/";

    @Test
    public void mallPagesReloadsAndOpensProduct() {
        MallActivity mall = open(MallActivity.class);
        PullToRefreshGridView grid = mall.findViewById(R.id.gv_product);
        AbsListView gv = grid.getRefreshableView();
        // Loading is asynchronous, so the test polls until the grid's adapter holds the first page
        // of 20.
        waitFor(() -> count(grid) == 20);
        View first = gv.getChildAt(0);
        assertEquals("雨伞", text(first, R.id.tv_product_desc));
        assertEquals("现价：￥14.90", text(first, R.id.tv_produvt_price));
        assertEquals("原价：￥24.90", text(first, R.id.ordinary_price));
        // Selecting the last item and dragging upward (y 400 to 50) pulls from the end, which
        // loads the next page; the total of 24 means that page brings 4 products.
        gv.setSelection(19);
        drag(grid, 400, 50);
        waitFor(() -> count(grid) == 24 && !grid.isRefreshing());
        assertEquals("U盘", ((ProductMall) gv.getAdapter().getItem(23)).getName());
        // Dragging downward from the top refreshes, which drops the later pages and leaves the
        // first 20 again.
        gv.setSelection(0);
        drag(grid, 50, 400);
        waitFor(() -> count(grid) == 20 && !grid.isRefreshing());
        gv.getChildAt(0).performClick();
        assertEquals("雨伞", ((ProductMall) waitForStarted(ProductDetailActivity.class).getParcelableExtra("detail")).getName());
        // Finishing the mall starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK set.
        mall.finish();
        Intent home = waitForStarted(MainActivity.class);
        assertTrue(mall.isFinishing());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void productDetailShowsProductBuysAndCalls() {
        signIn();
        ProductMall umbrella = products().get(0);
        ProductDetailActivity d = open(ProductDetailActivity.class, new Intent().putExtra("detail", umbrella));
        assertEquals("雨伞", text(d, R.id.tv_product_desc));
        assertEquals("￥14.90", text(d, R.id.tv_price_now));
        assertEquals("原价24.90元", text(d, R.id.ordinary_price));
        WebView page = d.findViewById(R.id.webview_product_detail);
        // The product's detail HTML reaches the WebView through loadDataWithBaseURL, so the
        // shadow's last such call holds it.
        assertEquals(umbrella.getDetailHtml(), shadowOf(page).getLastLoadDataWithBaseURL().data);
        // The count starts at 1, so +, +, − shows 2, 3, 2, and buy now passes the last value, 2,
        // as the "count" extra.
        assertEquals("2", tap(d, R.id.bt_add));
        assertEquals("3", tap(d, R.id.bt_add));
        assertEquals("2", tap(d, R.id.bt_minus));
        d.findViewById(R.id.buy_now).performClick();
        Intent confirm = waitForStarted(ConfirmPaymentActivity.class);
        assertEquals(2, confirm.getIntExtra("count", 0));
        assertEquals("雨伞", ((ProductMall) confirm.getParcelableExtra("productOrderDetail")).getName());
        d.findViewById(R.id.call_shopper).performClick();
        // Calling the shop asks for CALL_PHONE at run time, so the test checks the requested
        // permission rather than a started dialer.
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(d).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void buyNowSignedOutRefreshesTokenOrSendsToLogin() {
        signIn();
        signedOut();
        ProductDetailActivity d = open(ProductDetailActivity.class, new Intent().putExtra("detail", products().get(0)));
        d.findViewById(R.id.buy_now).performClick();
        // With the login data from signIn still stored, buy now signs in again on its own: it sets
        // a customer, a true login state and an auth token.
        waitFor(() -> LoginManagerImpl.getInstance(app).getCustomer() != null);
        assertTrue(LoginManagerImpl.getInstance(app).getState());
        assertNotNull(YFHttpClientImpl.getInstance().getAuthToken());
        signedOut();
        // With curTime in the LoginInfo preferences moved far into the past, the same click no
        // longer signs in again. It toasts, starts LoginActivity and finishes the product page.
        app.getSharedPreferences("LoginInfo", 0).edit().putString("curTime", "2000-01-01 00:00:00").commit();
        d.findViewById(R.id.buy_now).performClick();
        assertEquals("您还未登录，请先登录", ShadowToast.getTextOfLatestToast());
        waitForStarted(LoginActivity.class);
        assertTrue(d.isFinishing());
    }

    @Test
    public void quantityKeepsToStockAndPurchaseLimit() {
        signIn();
        List<ProductMall> p = products();
        ProductDetailActivity d = open(ProductDetailActivity.class, new Intent().putExtra("detail", p.get(1)));
        // Products 1 to 4 of the first page each hit one limit: 1 has no stock, 2 cannot be
        // bought, 3 has a stock of 3, and 4 allows at most 2 per order. Each refused + keeps the
        // count and shows a dialog.
        assertEquals("1 没有库存", tap(d, R.id.bt_add));
        d = open(ProductDetailActivity.class, new Intent().putExtra("detail", p.get(2)));
        assertEquals("1 无法购买", tap(d, R.id.bt_add));
        d = open(ProductDetailActivity.class, new Intent().putExtra("detail", p.get(3)));
        assertEquals("2", tap(d, R.id.bt_add));
        assertEquals("3", tap(d, R.id.bt_add));
        assertEquals("3 库存不足", tap(d, R.id.bt_add));
        d = open(ProductDetailActivity.class, new Intent().putExtra("detail", p.get(4)));
        assertEquals("2", tap(d, R.id.bt_add));
        assertEquals("2 最多能购买2件", tap(d, R.id.bt_add));
        // − stops at 1, so a second tap still shows 1 and opens no dialog.
        assertEquals("1", tap(d, R.id.bt_minus));
        assertEquals("1", tap(d, R.id.bt_minus));

        // Two + taps on the product page give a count of 3 on arrival; tap with id 0 only reads
        // it, 3 × 29.90 = 89.70.
        ConfirmPaymentActivity c = open(ConfirmPaymentActivity.class, buy(p.get(3), 2));
        assertEquals("3 ￥89.70", tap(c, 0));
        assertEquals("3 ￥89.70 库存不足", tap(c, R.id.bt_add));
        assertEquals("2 ￥59.80", tap(c, R.id.bt_minus));
        assertEquals("3 ￥89.70", tap(c, R.id.bt_add));
        // Product 4 costs 34.90, so a count of 2 totals 69.80, and a third + is refused with its
        // limit of 2.
        c = open(ConfirmPaymentActivity.class, buy(p.get(4), 0));
        assertEquals("2 ￥69.80", tap(c, R.id.bt_add));
        assertEquals("2 ￥69.80 最多能购买2件", tap(c, R.id.bt_add));
        c = open(ConfirmPaymentActivity.class, buy(p.get(1), 0));
        // For a product without stock or one that cannot be bought, the next button starts
        // disabled, but + still opens its dialog.
        assertFalse(c.findViewById(R.id.btn_next).isEnabled());
        assertEquals("1 ￥19.90 没有库存", tap(c, R.id.bt_add));
        c = open(ConfirmPaymentActivity.class, buy(p.get(2), 0));
        assertFalse(c.findViewById(R.id.btn_next).isEnabled());
        assertEquals("1 ￥24.90 无法购买", tap(c, R.id.bt_add));
    }

    @Test
    public void recipientIsChecked() {
        signIn();
        ConfirmPaymentActivity c = open(ConfirmPaymentActivity.class, buy(products().get(0), 0));
        // Each row is name, address, phone and the expected toast. The checks run in that order,
        // and a 10-digit phone and an 11-digit phone that starts with 2 are both refused.
        String[][] cases = {{"", "", "", "请填写收件人"}, {"张三", "", "", "请填写收货地址"},
                {"张三", "金水东路1号", "", "请填写电话号码"}, {"张三", "金水东路1号", "1391234567", "请填写正确的电话号码"},
                {"张三", "金水东路1号", "23912345678", "请填写正确的电话号码"}};
        for (String[] k : cases) {
            fill(c, k[0], k[1], k[2]);
            c.findViewById(R.id.btn_next).performClick();
            assertEquals(k[3], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void confirmCreatesOrderSavesRecipientAndPays() {
        signIn();
        Intent buy = buy(products().get(19), 1);
        ConfirmPaymentActivity c = open(ConfirmPaymentActivity.class, buy);
        // One + on the product page gives 2 items at 109.90 each, so the total is 219.80.
        assertEquals("2 ￥219.80", tap(c, 0));
        assertEquals("支付宝", text(c, R.id.pay_style));
        fill(c, "张三", "金水东路1号", "13912345678");
        c.findViewById(R.id.select_pay_style).performClick();
        Intent choose = waitForStarted(PayModelActivity.class);
        PayModelActivity m = open(PayModelActivity.class, choose);
        m.findViewById(R.id.select_weixin).performClick();
        assertTrue(m.isFinishing());
        // Robolectric does not pass results between activities, so the payment choice made on
        // PayModelActivity is handed back by hand.
        shadowOf(c).receiveResult(choose, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        assertEquals("微信", text(c, R.id.pay_style));
        c.findViewById(R.id.btn_next).performClick();
        // By default the WeChat entry screen reports a failed payment, but the order already
        // exists on the server.
        open(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class));
        assertEquals("发生错误，支付失败！", ShadowToast.getTextOfLatestToast());
        JsonObject order = orders().getAsJsonArray("items").get(0).getAsJsonObject();
        assertEquals(2, order.get("quantity").getAsInt());
        // The server holds the total in cents: 219.80 becomes 21980.
        assertEquals("21980", order.get("totalPrice").getAsString());
        assertEquals("400", order.get("integral").getAsString());
        assertEquals("张三", order.get("contact").getAsString());

        // The confirmation screen reopens with the recipient entered above, so the recipient is
        // saved between orders.
        c = open(ConfirmPaymentActivity.class, buy);
        assertEquals("张三", text(c, R.id.customer));
        assertEquals("金水东路1号", text(c, R.id.tv_order_address));
        assertEquals("13912345678", text(c, R.id.tv_phone));
        // With answersPaid set, the Alipay path reports success and leads to
        // CommitOrderOkActivity; the finally block clears the flag even if an assert fails.
        PayTask.answersPaid = true;
        try {
            c.findViewById(R.id.btn_next).performClick();
            waitForStarted(CommitOrderOkActivity.class);
            assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        } finally {
            PayTask.answersPaid = false;
        }
        // Each press of next creates its own order, so the failed and the paid attempt make two.
        assertEquals(2, orders().get("totalCount").getAsInt());
    }

    @Test
    public void productOrdersListPagesPaysAndOpens() {
        signIn();
        String token = YFHttpClientImpl.getInstance().getAuthToken().getAccess_token();
        // Eleven orders are made straight through the API, for product ids base + 6 through base +
        // 16, so the list has more than its first page of 10.
        for (int i = 6; i <= 16; i++) {
            Driver.post(API + "customer/CreateProductOrder", token, "contact", "张三", "contactPhone", "13912345678",
                    "address", "金水东路1号", "productId", String.valueOf(619428659382542300L + i), "quantity", "1");
        }
        ProductManageActivity pm = open(ProductManageActivity.class);
        PullToRefreshListView list = pm.findViewById(R.id.lv_order);
        ListView lv = list.getRefreshableView();
        // The first page shows 10 rows, and the pull brings in the 11th.
        waitFor(() -> rows(list) == 10);
        pull(list, true);
        waitFor(() -> rows(list) == 11 && !list.isRefreshing());
        // Time passes for any pending scroll, so the assert below sees where the list settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(lv.getFirstVisiblePosition() > 0);   // the list stays where the pull left it
        View row = row(list, 0);
        assertEquals("脚垫", text(row, R.id.tv_order_name));
        assertEquals("共1件商品", text(row, R.id.tv_buy_count));
        assertEquals("￥89.90", text(row, R.id.product_price));
        assertEquals("待支付", text(row, R.id.tv_order_state));
        // The order number is 18 characters long, and the time shows at least a 10-character date.
        assertEquals(18, text(row, R.id.tv_order_num).length());
        assertTrue(text(row, R.id.order_time).length() >= 10);
        // The pay button on an unpaid row starts PayModelActivity, and a click on the row itself
        // opens the product's page.
        row.findViewById(R.id.bt_pay).performClick();
        Intent pay = waitForStarted(PayModelActivity.class);
        row.performClick();
        ProductDetailActivity d = open(ProductDetailActivity.class, waitForStarted(ProductDetailActivity.class));
        assertEquals("脚垫", text(d, R.id.tv_product_desc));
        shadowOf(pm).clickMenuItem(R.id.apply_receipt);
        waitForStarted(ApplyReceiptActivity.class);

        PayModelActivity m = open(PayModelActivity.class, pay);
        m.findViewById(R.id.select_zhifubao).performClick();
        // confirmDialog presses the negative button, the one these payment dialogs use to go on.
        // Without a flag, Alipay fails.
        confirmDialog();
        waitForToast("支付失败");
        WXAPIFactory.payAnswersPaid = true;
        AppContext.PAY_FROM = -1;   // as a paid ride leaves it
        try {
            m.findViewById(R.id.select_weixin).performClick();
            confirmDialog();
            open(WXPayEntryActivity.class, waitForStarted(WXPayEntryActivity.class));
            waitForStarted(CommitOrderOkActivity.class);
        } finally {
            WXAPIFactory.payAnswersPaid = false;
            AppContext.PAY_FROM = 0;
        }

        // Four orders with orderStatus 0 to 3 check the state labels. Only status 0 shows the pay
        // button.
        List<ProductOrder> states = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            states.add(new Gson().fromJson("{orderStatus:'" + i + "',totalPrice:'100',productDuplicateObj:{}}", ProductOrder.class));
        }
        String[] labels = {"待支付", "已付款", "已经发货", "已过期"};
        ProductOrderAdapter a = new ProductOrderAdapter(pm, states);
        for (int i = 0; i < 4; i++) {
            // The previous row goes back in as convertView, so the adapter's reuse of a view is
            // exercised as well.
            row = a.getView(i, row, lv);
            assertEquals(labels[i], text(row, R.id.tv_order_state));
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row.findViewById(R.id.bt_pay).getVisibility());
        }
    }

    /** The products of the mall's first page, as the grid holds them. */
    private static List<ProductMall> products() {
        // Opens a fresh MallActivity on each call and waits for its first page.
        PullToRefreshGridView grid = open(MallActivity.class).findViewById(R.id.gv_product);
        waitFor(() -> count(grid) == 20);
        List<ProductMall> all = new ArrayList<>();
        for (int i = 0; i < 20; i++) all.add((ProductMall) grid.getRefreshableView().getAdapter().getItem(i));
        return all;
    }

    /** Buy now on the product's page after pressing + the given times: the confirmation screen's intent. */
    private Intent buy(ProductMall product, int adds) {
        // Every + tap goes through tap, so any limit dialog is dismissed and cannot block the next
        // click.
        ProductDetailActivity d = open(ProductDetailActivity.class, new Intent().putExtra("detail", product));
        for (int i = 0; i < adds; i++) tap(d, R.id.bt_add);
        d.findViewById(R.id.buy_now).performClick();
        return waitForStarted(ConfirmPaymentActivity.class);
    }

    /** Clicks the view (none for 0); returns the count, the total on the confirmation screen, and the dialog shown. */
    private static String tap(Activity a, int id) {
        // The latest dialog before the click is kept, so a dialog left over from an earlier action
        // is never reported. Id 0 reads the screen without clicking.
        Dialog before = ShadowDialog.getLatestDialog();
        if (id != 0) a.findViewById(id).performClick();
        String shown = text(a, R.id.product_count);
        if (a instanceof ConfirmPaymentActivity) shown += " " + text(a, R.id.tv_total_price);
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != before && d.isShowing()) {
            shown += " " + ((TextView) d.findViewById(android.R.id.message)).getText();
            // Dismissing the dialog keeps it from covering later clicks. A result reads like "3
            // ￥89.70 库存不足".
            d.dismiss();
        }
        return shown;
    }

    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    private static void fill(Activity c, String name, String address, String phone) {
        ((EditText) c.findViewById(R.id.customer)).setText(name);
        ((EditText) c.findViewById(R.id.tv_order_address)).setText(address);
        ((EditText) c.findViewById(R.id.tv_phone)).setText(phone);
    }

    private static JsonObject orders() {
        // Lists the signed-in customer's product orders with the current access token; "items" and
        // "totalCount" sit in the returned "result".
        return Driver.post(API + "customer/GetProductOrderList", YFHttpClientImpl.getInstance().getAuthToken().getAccess_token())
                .getAsJsonObject("result");
    }

    private static int count(PullToRefreshGridView v) {
        ListAdapter a = v.getRefreshableView().getAdapter();
        // Returns 0 while no adapter is set, so waitFor can poll before the first page arrives.
        return a == null ? 0 : a.getCount();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger drag over the view, as the pull-to-refresh library reads it. */
    private static void drag(View v, float fromY, float toY) {
        // An always-true waitFor runs before the gesture starts.
        waitFor(() -> true);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Ten moves, 10 ms apart, each cover a tenth of the distance at x 100: 400 to 50 passes
        // 365, 330 and so on. The up event follows at 120 ms.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
    }
}
