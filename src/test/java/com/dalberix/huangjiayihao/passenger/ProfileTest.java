/*
 * Drives the passenger profile screens through AppTest's helpers: the user centre and its rows,
 * avatar upload and name saving, the points balance and log, the activities list and home dialog,
 * and invitation sharing. Each test signs in and opens screens through AppTest. Navigation is
 * checked by the Intent started next, and saved data by reading the account back from the server
 * with me(). After an action that reaches the server, the test notes answers() first and then
 * waits for it to grow, so the note must come before the click that sends the request.
 */
package com.dalberix.huangjiayihao.passenger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.passenger.activity.ActivityLinkActivity;
import com.dalberix.huangjiayihao.passenger.activity.ContentActivity;
import com.dalberix.huangjiayihao.passenger.activity.CreditActivity;
import com.dalberix.huangjiayihao.passenger.activity.CreditRuleActivity;
import com.dalberix.huangjiayihao.passenger.activity.InvitationActivity;
import com.dalberix.huangjiayihao.passenger.activity.MainActivity;
import com.dalberix.huangjiayihao.passenger.activity.MsgCenterActivity;
import com.dalberix.huangjiayihao.passenger.activity.ProductManageActivity;
import com.dalberix.huangjiayihao.passenger.activity.UserCenterActivity;
import com.dalberix.huangjiayihao.passenger.activity.VersionSettingActivity;
import com.dalberix.huangjiayihao.passenger.bean.Customer;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    @Test
    public void userCenterShowsTheUserSavesAvatarAndNameAndOpensRows() throws Exception {
        String phone = signIn();
        MainActivity home = open(MainActivity.class);
        // The home menu button starts the user centre, and open() then builds that screen from the
        // Intent that waitForStarted returned.
        shadowOf(home).clickMenuItem(android.R.id.home);
        UserCenterActivity me = open(UserCenterActivity.class, waitForStarted(UserCenterActivity.class));
        View page = me.getWindow().getDecorView();
        assertEquals(phone, text(page, R.id.user_name));
        assertEquals("已获得0积分", text(page, R.id.getCredit));
        // Each pair holds a row's view id and the activity a click on that row must start.
        Object[][] rows = {{R.id.credit, CreditActivity.class}, {R.id.manage_order, ProductManageActivity.class},
                {R.id.message_center, MsgCenterActivity.class}, {R.id.invite_friends, InvitationActivity.class},
                {R.id.activity_center, ContentActivity.class}};
        for (Object[] row : rows) {
            me.findViewById((Integer) row[0]).performClick();
            Intent next = nextStarted();
            assertEquals(((Class<?>) row[1]).getName(), next.getComponent().getClassName());
            // Only the credit row passes the balance on. The -1 default makes a missing extra fail
            // instead of passing as 0.
            if (row[1] == CreditActivity.class) assertEquals(0, next.getIntExtra("integral", -1));
        }

        me.findViewById(R.id.changeHead).performClick();
        // Item 1 of the avatar dialog is the choice that asks a picker for content.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(me).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] png = Files.readAllBytes(Paths.get("stubs/backend/data/files/driver.png"));
        // The content resolver serves the PNG bytes for the picked URI, so the activity can read
        // an image as if one had been chosen.
        shadowOf(me.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png));
        // Noted before the result is delivered, so the wait below ends only after the upload's
        // reply.
        int n = answers();
        shadowOf(me).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        waitFor(() -> answers() > n);
        String avatar = me().getHeadPortraitImg();
        assertTrue(avatar, avatar.startsWith("/File/"));

        ((EditText) me.findViewById(R.id.user_name)).setText("赵先生");
        int m = answers();
        // Going to settings finishes this screen and sends the edited name. The checks below read
        // the name back from the server and confirm that saving it kept the avatar.
        shadowOf(me).clickMenuItem(R.id.settings);
        waitForStarted(VersionSettingActivity.class);
        assertTrue(me.isFinishing());
        waitFor(() -> answers() > m);
        assertEquals("赵先生", me().getSurname());
        assertEquals(avatar, me().getHeadPortraitImg());

        // With no customer held by the login manager, the credit row must start nothing, and the
        // screen must still close.
        LoginManagerImpl.getInstance(app).setCustomer(null);
        UserCenterActivity none = open(UserCenterActivity.class);
        none.findViewById(R.id.credit).performClick();
        assertNull(nextStarted());
        none.finish();
        assertTrue(none.isFinishing());
    }

    @Test
    public void creditShowsTheBalanceAndRefreshesThePointsLog() {
        signIn("13800000000");
        String ride = endedRide();
        int n = answers();
        CreditActivity credit = open(CreditActivity.class, new Intent(app, CreditActivity.class).putExtra("integral", 321));
        assertEquals("321", text(credit.getWindow().getDecorView(), R.id.credit));
        PullToRefreshListView log = credit.findViewById(R.id.lv_credit_detail);
        waitFor(() -> answers() > n);
        assertTrue(rows(log) > 0 && rows(log) <= 20);
        // await blocks until the payment callback, so the new log entry exists before the refresh.
        await(Object.class, cb -> YFHttpClientImpl.getInstance().payForDrivingOrder("http://rides.example:13327/Pay/IntegralPay", ride, cb));
        int m = answers();
        // pull with false refreshes from the first page. With true it loads the next page, as the
        // activities test shows.
        pull(log, false);
        waitFor(() -> answers() > m);
        View top = row(log, 0);
        assertEquals("-10", text(top, R.id.credit_changed));
        assertEquals("订单支付", text(top, R.id.credit_source));
        assertTrue(text(top, R.id.credit_date).startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        shadowOf(credit).clickMenuItem(R.id.credit_rule);
        waitForStarted(CreditRuleActivity.class);
    }

    @Test
    public void activitiesPageAndTheHomeDialogOpensTheFirstActivity() {
        signIn();
        int n = answers();
        PullToRefreshListView list = open(ContentActivity.class).findViewById(R.id.activity_listView);
        waitFor(() -> answers() > n);
        assertEquals(10, rows(list));
        assertEquals("新用户注册送积分", text(row(list, 0), R.id.activity_title));
        pull(list, true);
        waitFor(() -> rows(list) == 12);
        pull(list, false);
        waitFor(() -> rows(list) == 10);

        open(MainActivity.class).findViewById(R.id.ll_huodong).performClick();
        // The dialog comes up after its data arrives, so the wait checks both that a dialog exists
        // and that it holds the activity image.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.activity_img) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView image = dialog.findViewById(R.id.activity_img);
        waitFor(() -> image.getDrawable() != null);
        image.performClick();
        Intent link = waitForStarted(ActivityLinkActivity.class);
        assertEquals("http://app.example:13327/files/activity.html?id=1", link.getStringExtra("link"));
        WebView web = open(ActivityLinkActivity.class, link).findViewById(R.id.web_view);
        assertEquals(link.getStringExtra("link"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void invitationSharesToWechatChatAndTimelineAndBySms() {
        String phone = signIn();
        InvitationActivity invite = open(InvitationActivity.class);
        // Scene 0 is a WeChat chat and 1 the timeline.
        int[][] buttons = {{R.id.weixin_style, 0}, {R.id.weixin_circle, 1}};
        for (int[] button : buttons) {
            invite.findViewById(button[0]).performClick();
            SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
            assertEquals(button[1], req.scene);
            assertTrue(req.message.mediaObject.webpageUrl.endsWith("mobile=" + phone));
        }
        invite.findViewById(R.id.msg_style).performClick();
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto", sms.getData().getScheme());
        assertTrue(sms.getStringExtra("sms_body").contains("mobile=" + phone));
        assertTrue(invite.isFinishing());
    }

    /**
     * Fetches the signed-in customer from the server and blocks until it arrives, so checks see
     * saved state instead of what a screen shows.
     */
    private Customer.CustomerDetail me() {
        return await(Customer.class, cb -> YFHttpClientImpl.getInstance().getCurrentCustomerLoginInfo(cb)).customer;
    }
}
