/*
 * Checks the app's launch and its simpler screens in AppTest's environment. The launcher must
 * resolve to the home screen, fixed pages must show their titles, and result-page buttons must
 * start the expected next screen. It also checks that the billing rule pager stops at both ends
 * and that shared helpers map codes to labels and validate phone numbers. Screens are checked by a
 * text search of the decor view through assertShows, and navigation by the Intent that nextStarted
 * returns.
 */
package com.dalberix.huangjiayihao.passenger;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.activity.CancelReasonActivity;
import com.dalberix.huangjiayihao.library.common.bean.BalanceRecordSources;
import com.dalberix.huangjiayihao.library.common.bean.DriveOrderState;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.library.common.service.PushMessageService;
import com.dalberix.huangjiayihao.library.common.view.CountDownValidCodeButton;
import com.dalberix.huangjiayihao.passenger.activity.*;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.ActivityList;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import microsoft.aspnet.signalr.client.http.java.JavaHttpConnection;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    /**
     * Fails, naming the screen and the text, when a text is not found. The search keeps views
     * whose text contains the string, ignoring case, so a label inside a longer one also counts.
     */
    static void assertShows(Activity screen, String... texts) {
        for (String text : texts) {
            ArrayList<View> found = new ArrayList<View>();
            screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            assertFalse(screen.getClass().getSimpleName() + " shows no " + text, found.isEmpty());
        }
    }

    /**
     * Returns the first view containing the text and throws if none does.
     */
    private static View withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<View>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    @Test
    public void launcherShowsHomeOverTheRealAppContext() throws Exception {
        assertTrue(app instanceof AppContext);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity home = open(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
        assertTrue(home instanceof MainActivity);
        assertShows(home, "预约", "商城", "代驾", "活动", "现在用车");
        assertTrue(home.findViewById(R.id.btn_xianzai).isShown());
        // The push action is the package name plus a fixed suffix, so it follows any change of
        // package.
        assertEquals(app.getPackageName() + ".push.msg", PushMessageService.PUSH_ACTION);
        assertEquals("Customer", JavaHttpConnection.userType);
        ActivityList list = await(ActivityList.class, cb -> YFHttpClientImpl.getInstance().getActivityPagedList(1, 0, cb));
        ImageView image = new ImageView(app);
        AppContext.displayImg(image, list.items.get(0).getImage());
        // displayImg sets the drawable later, so the test waits for it.
        waitFor(() -> image.getDrawable() != null);
    }

    @Test
    public void staticScreensShowAndLeadOn() {
        assertShows(open(UseHelpActivity.class), "使用帮助");
        assertShows(open(BrandIntroductionActivity.class), "品牌介绍");
        assertShows(open(CreditRuleActivity.class), "积分规则");
        assertShows(open(OrderPriceList.class), "代驾价格表");
        assertShows(open(CommitBillOk.class), "发票申请已提交");
        assertShows(open(ListItemContent.class), "内容详情");
        // The reason screen must show the text passed in its reason extra.
        assertShows(open(CancelReasonActivity.class, new Intent(app, CancelReasonActivity.class).putExtra("reason", "司机迟到")), "司机迟到");

        Activity ok = open(CommitOrderOkActivity.class);
        assertShows(ok, "支付成功");
        ok.findViewById(R.id.back_button).performClick();
        assertEquals(MallActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ok.isFinishing());
        open(CommitOrderOkActivity.class).findViewById(R.id.manage_order).performClick();
        assertEquals(ProductManageActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity route = open(RouteOrderSuccess.class);
        assertShows(route, "下单成功");
        route.findViewById(R.id.back_button).performClick();
        Intent home = nextStarted();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Back from a booked route restarts home with FLAG_ACTIVITY_CLEAR_TASK set, tested as a
        // bit in the flags.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        open(RouteOrderSuccess.class).findViewById(R.id.route_manage).performClick();
        assertEquals(RouteOrderActivity.class.getName(), nextStarted().getComponent().getClassName());

        Activity evaluate = open(EvaluateOrderActivity.class);
        assertShows(evaluate, "评价本次服务");
        evaluate.findViewById(R.id.btn_submit).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(evaluate.isFinishing());

        Activity messages = open(MsgCenterActivity.class);
        assertShows(messages, "暂无消息");
        messages.findViewById(R.id.clean).performClick();
        // Clearing messages starts no screen and leaves the message centre open.
        assertNull(nextStarted());
        assertFalse(messages.isFinishing());
    }

    @Test
    public void billingRulePagesMoveWithTheButtons() {
        BillingRuleActivity rules = open(BillingRuleActivity.class);
        ViewPager pager = rules.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertShows(rules, "经济型计费规则");
        View next = withText(rules, "下一个"), previous = withText(rules, "上一个");
        previous.performClick();
        assertEquals(0, pager.getCurrentItem());
        for (int i = 0; i < 4; i++) next.performClick();
        assertEquals(3, pager.getCurrentItem());
        assertShows(rules, "豪华型计费规则");
        previous.performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void rules() {
        BaseActivity base = new BaseActivity();
        assertTrue(base.isMobileNO("13800000000") && base.isMobileNO("19912345678"));
        for (String bad : new String[]{null, "", "12800000000", "1380000000", "138000000001", "1380000000a", "23800000000"}) {
            assertFalse(bad, base.isMobileNO(bad));
        }
        String[] customer = {"待抢单", "待上车", "服务中", "待支付", "已结束", "已取消", "已取消", "已取消"};
        String[] driver = {"抢!", "待上车", "服务中", "已送达", "已付款", "已取消", "已取消", "已取消"};
        for (DriveOrderState state : DriveOrderState.values()) {
            assertEquals(customer[state.ordinal()], DriveOrderState.getCustomerOrderString(state));
            assertEquals(driver[state.ordinal()], DriveOrderState.getOrderString(state));
        }
        String[] sources = {"", "注册", "乘客付款", "订单支付", "提现申请", "邀请司机", "被邀请", "申请驳回", "平台支付", "平台扣除", ""};
        for (int i = 0; i < sources.length; i++) {
            assertEquals(sources[i], BalanceRecordSources.getBalanceRecordSources(i));
        }
    }

    @Test
    public void countDownButtonCountsFromItsAttributes() {
        CountDownValidCodeButton button = open(LoginActivity.class).findViewById(R.id.get_code);
        button.startCount();
        waitFor(() -> button.getText().toString().matches("5\\d秒后重新获取"));
        assertFalse(button.isEnabled());
        button.stopCount();

        CountDownValidCodeButton shortOne = new CountDownValidCodeButton(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.countDownTime, "2").addAttribute(R.attr.enabledOnCountingDown, "true").build());
        long start = System.currentTimeMillis();
        shortOne.startCount();
        assertTrue(shortOne.isEnabled());
        waitFor(() -> "重新发送".equals(shortOne.getText().toString()));
        assertTrue(System.currentTimeMillis() - start >= 900);
        assertTrue(shortOne.isEnabled());
    }
}
