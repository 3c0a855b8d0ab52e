/*
 * Robolectric tests for ordering rides. They cover choosing a place through map search, immediate
 * and reserved car orders, the passenger and contact number screens, the request chips, choosing a
 * car model, and designated-driver orders for the user or for someone else. Before each test,
 * inZhengzhou clears the shared ride data in PassengerMangerImpl and feeds one GPS fix. It then
 * waits for that fix to become the current address, so every screen starts from the same place.
 * The tests read created orders back from the server through customerApi. Results of started
 * activities are passed back by hand with receiveResult, as pickAddress does for
 * ChooseAddressActivity. PhoneBook answers contact queries with one contact.
 */
package com.dalberix.huangjiayihao.passenger;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.database.*;
import android.location.*;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.*;

import com.baidu.mapapi.map.*;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.dalberix.huangjiayihao.library.common.fragment.BaiduMapFragment;
import com.dalberix.huangjiayihao.library.common.manager.LocationManagerImpl;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.dalberix.huangjiayihao.library.common.service.LocationProviderService;
import com.dalberix.huangjiayihao.passenger.activity.*;
import com.dalberix.huangjiayihao.passenger.manager.PassengerMangerImpl;
import com.dalberix.huangjiayihao.passenger.manager.SurroundingDriverInfoManager;
import com.google.gson.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.*;

import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class OrderRideTest extends AppTest {

    /**
     * The screens read and write this same object, which is why inZhengzhou resets every field the
     * tests set.
     */
    private PassengerMangerImpl ride;

    @Before
    public void inZhengzhou() {
        ride = PassengerMangerImpl.getInstance(app);
        // Clears what an earlier test left behind: passenger, remark and both ends of the ride,
        // plus the current address, which the wait below depends on.
        ride.setPassengerName(null);
        ride.setPassengerPhone(null);
        ride.setRemark(null);
        ride.setStartPoint(null);
        ride.setDestination(null);
        LocationManagerImpl.getInstance(app).setCurrentAddr(null);
        // The location service only gets a fix with the fine location permission, so it is granted
        // before the service is created.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildService(LocationProviderService.class).create();
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(34.7770);
        loc.setLongitude(113.7300);
        loc.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(loc);
        // The fix near 34.777, 113.730 must be turned into an address before any screen reads it.
        waitFor(() -> LocationManagerImpl.getInstance(app).getCurrentAddr() != null);
    }

    @Test
    public void chooseAddress() {
        ChooseAddressActivity a = open(ChooseAddressActivity.class);
        ListView nearby = a.findViewById(R.id.list);
        ListView suggestions = a.findViewById(R.id.suggesstion_list);
        EditText box = a.findViewById(R.id.et);
        waitFor(() -> nearby.getCount() > 1);
        // Row 0 of the nearby list describes the current position; place data starts at row 1.
        assertEquals("当前位置：郑州市郑东新区金水东路与商务外环路交叉口", text(nearby.getAdapter().getView(0, null, nearby), R.id.name));
        assertEquals("会展中心(地铁站)", place(nearby, 1));

        // A keyword with no match gives a toast instead of a list.
        box.setText("不存在");
        waitForToast("未找到搜索结果");
        box.setText("会展中心");
        waitFor(() -> suggestions.getAdapter() != null);
        assertEquals(2, suggestions.getCount());
        assertEquals("郑州国际会展中心", place(suggestions, 0));
        assertEquals("会展中心(地铁站)", place(suggestions, 1));
        // Back first hides a shown suggestion list and keeps the screen open.
        a.onBackPressed();
        assertEquals(View.GONE, suggestions.getVisibility());
        assertFalse(a.isFinishing());
        box.setText("郑州东"); // the first change after a shown list counts as the app's own
        box.setText("郑州东站");
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals("郑州东站", place(suggestions, 0));

        BaiduMap map = ((BaiduMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.maps)).getBaiduMap();
        // Moving the map's center reloads the nearby places for the new point.
        map.setMapStatus(MapStatusUpdateFactory.newLatLng(new LatLng(34.7536, 113.6673)));
        waitFor(() -> "二七纪念塔".equals(place(nearby, 1)));
        // Clicking a nearby place copies its name into the search box and keeps the map on that
        // point.
        nearby.performItemClick(null, 1, 0);
        assertEquals("二七纪念塔", box.getText().toString());
        assertEquals(34.7536, map.getMapStatus().target.latitude, 1e-9);
        click(a, R.id.submit);
        // Submit returns RESULT_OK with the place's name under "addr" and its coordinates.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("二七纪念塔", result.getStringExtra("addr"));
        assertEquals(34.7536, result.getDoubleExtra("latitude", 0), 1e-9);
    }

    @Test
    public void usingCarNow() {
        String phone = signIn();
        UsingCarNow a = open(UsingCarNow.class);
        // The passenger row fills in with the signed-in phone once loaded, and the phone is stored
        // on the ride.
        waitFor(() -> phone.equals(text(a, R.id.ll_passenger)));
        assertEquals(phone, ride.getPassengerPhone());
        // Next checks the origin before the destination.
        click(a, R.id.btn_next);
        assertEquals("出发地不能为空", toast());
        pickAddress(a, R.id.point_of_origin, "会展中心");
        click(a, R.id.btn_next);
        assertEquals("目的地不能为空", toast());
        pickAddress(a, R.id.ll_destination, "郑州东站");
        // The origin row shows the name of the chosen place, not the keyword typed.
        assertEquals("郑州国际会展中心", text(a, R.id.input_orgin_point));
        // The chosen destination's coordinates are stored on the ride.
        assertEquals(113.7785, ride.getEndLongitude(), 1e-9);

        click(a, R.id.rl_for_who);
        IntentForResult who = shadowOf(a).getNextStartedActivityForResult();
        PassengerInfor info = open(PassengerInfor.class, who.intent);
        ((EditText) info.findViewById(R.id.passenger_name)).setText("王五");
        shadowOf(info).clickMenuItem(R.id.submit);
        shadowOf(a).receiveResult(who.intent, shadowOf(info).getResultCode(), shadowOf(info).getResultIntent());
        assertEquals("王五", text(a, R.id.ll_passenger));
        assertEquals("王五", ride.getPassengerName());
        click(a, R.id.ll_use_request);
        waitForStarted(UsingRequestActivity.class);
        click(a, R.id.btn_next);
        // An immediate order reaches ChooseModelActivity with orderType 0, and the screen
        // finishes.
        assertEquals(0, waitForStarted(ChooseModelActivity.class).getIntExtra("orderType", -1));
        assertTrue(a.isFinishing());
    }

    @Test
    public void passengerAndContactNumber() {
        // Registers PhoneBook under the contacts authority, so the contact pick reads from it.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        ride.setPassengerName("张三");
        ride.setPassengerPhone("13700000001");
        PassengerInfor p = open(PassengerInfor.class);
        EditText name = p.findViewById(R.id.passenger_name);
        EditText phone = p.findViewById(R.id.passenger_phone);
        assertEquals("张三", name.getText().toString());
        assertEquals("13700000001", phone.getText().toString());
        // The checks run in order: an empty name, then an empty phone, then a phone that is too
        // short.
        name.setText("");
        assertRefused(p, "联系人名不能为空");
        name.setText("张三");
        phone.setText("");
        assertRefused(p, "手机号不能为空");
        phone.setText("1370000");
        assertRefused(p, "请输入正确的手机号码");
        // Contact 7 has two numbers; the phone field ends with 13712345678, the second one with
        // its spaces removed.
        pickContact(p);
        assertEquals("李四", name.getText().toString());
        assertEquals("13712345678", phone.getText().toString());
        // Back is handled by the screen: it returns true, sets the result and stores the phone on
        // the ride.
        assertTrue(p.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("李四", shadowOf(p).getResultIntent().getStringExtra("name"));
        assertEquals("13712345678", ride.getPassengerPhone());

        ride.setPassengerPhone("13700000001");
        ContactNumActivity c = open(ContactNumActivity.class);
        EditText number = c.findViewById(R.id.tv_contact_num);
        assertEquals("13700000001", number.getText().toString());
        number.setText("");
        assertRefused(c, "手机号不能为空");
        // An 11-digit number starting with 2 counts as wrong.
        number.setText("23712345678");
        assertRefused(c, "请输入正确的手机号码");
        pickContact(c);
        assertTrue(c.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("13712345678", shadowOf(c).getResultIntent().getStringExtra("phone"));
        assertEquals("13712345678", ride.getPassengerPhone());
    }

    @Test
    public void usingRequestChips() {
        ride.setRemark("行李多");
        UsingRequestActivity a = open(UsingRequestActivity.class);
        RecyclerView chips = a.findViewById(R.id.recycler_view);
        // Three chips are shown, and the stored remark fills the text box.
        waitFor(() -> chips.getChildCount() == 3);
        assertEquals("行李多", text(a, R.id.et_request));
        // Each chip tapped adds its text after the current text, with a space between.
        chips.getChildAt(0).performClick();
        chips.getChildAt(1).performClick();
        assertEquals("行李多 多人乘车 需要安静", text(a, R.id.et_request));
        // Tapping a selected chip again removes its text and clears its selection, which leaves
        // two spaces where it stood.
        chips.getChildAt(0).performClick();
        assertEquals("行李多  需要安静", text(a, R.id.et_request));
        assertFalse(chips.getChildAt(0).isSelected());
        assertTrue(chips.getChildAt(1).isSelected());
        // Confirm stores the text as the ride's remark and closes the screen.
        shadowOf(a).clickMenuItem(R.id.confirm);
        assertTrue(a.isFinishing());
        assertEquals("行李多  需要安静", ride.getRemark());

        UsingRequestActivity again = open(UsingRequestActivity.class);
        assertEquals("行李多  需要安静", text(again, R.id.et_request));
        ((EditText) again.findViewById(R.id.et_request)).setText("外籍乘客");
        again.finish(); // what back does (Robolectric's back skips the screen's own finish)
        assertEquals("外籍乘客", ride.getRemark());
    }

    @Test
    public void chooseModelCreatesAndPushesOrder() {
        signIn();
        ride.setRemark("需要安静");
        ride.setStartPoint("郑州国际会展中心");
        ride.setStartDimension(34.7775);
        ride.setStartLongitude(113.7365);
        ride.setDestination("郑州东站");
        ride.setEndDimension(34.7604);
        ride.setEndLongitude(113.7785);
        ChooseModelActivity a = chooseModel();
        // rl_shushi is selected at first, and selecting another car type deselects it.
        assertTrue(a.findViewById(R.id.rl_shushi).isSelected());
        click(a, R.id.rl_shangwu);
        assertTrue(a.findViewById(R.id.rl_shangwu).isSelected());
        assertFalse(a.findViewById(R.id.rl_shushi).isSelected());
        // The choose_car menu item opens the billing rules.
        shadowOf(a).clickMenuItem(R.id.choose_car);
        waitForStarted(BillingRuleActivity.class);
        click(a, R.id.btn_next);
        waitForToast("发单成功，请等待");
        // The order number passed to the waiting screen is used to read the order back from the
        // server.
        JsonObject order = order(waitForStarted(WaitingForDriverActivity.class).getStringExtra("orderNum"));
        assertEquals("CurrentCar", order.get("orderType").getAsString());
        assertEquals("Business", order.getAsJsonObject("carInfo").get("carType").getAsString());
        assertEquals(113.7785, order.get("endLongitude").getAsDouble(), 1e-9);
        assertEquals("需要安静", order.get("remark").getAsString());
        // After a successful order the remark is cleared and nearby drivers are loaded.
        assertNull(ride.getRemark());
        assertFalse(SurroundingDriverInfoManager.getInstance().getSurDriverInfo().getPushDriverInfoes().isEmpty());

        // An empty start point reaches the server, which refuses it.
        ride.setStartPoint("");
        ChooseModelActivity failing = chooseModel();
        click(failing, R.id.btn_next);
        waitForToast("发单失败");
        // A null start point is refused on the spot, so its toast is read without waiting.
        ride.setStartPoint(null);
        click(failing, R.id.btn_next);
        assertEquals("出错，请重新创建订单", toast());
    }

    @Test
    public void reservation() {
        String phone = signIn();
        OrderUsingActivity a = open(OrderUsingActivity.class);
        waitFor(() -> phone.equals(text(a, R.id.ll_passenger)));
        click(a, R.id.btn_next);
        assertEquals("请输入预约时间", toast());
        // A time on yesterday's date shows a dialog and leaves the time field empty.
        Calendar when = Calendar.getInstance();
        when.add(Calendar.DAY_OF_MONTH, -1);
        pickTime(a, when);
        assertEquals("请输入大于当前时间的预约时间", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
        assertEquals("", text(a, R.id.time));
        // One day before plus two gives tomorrow, at 9:05. Month, hour and minute are not
        // zero-padded, so 9:05 shows as 9:5.
        when.add(Calendar.DAY_OF_MONTH, 2);
        when.set(Calendar.HOUR_OF_DAY, 9);
        when.set(Calendar.MINUTE, 5);
        pickTime(a, when);
        String time = when.get(Calendar.YEAR) + "-" + (when.get(Calendar.MONTH) + 1) + "-" + when.get(Calendar.DAY_OF_MONTH) + " 9:5";
        assertEquals(time, text(a, R.id.time));
        // Next checks the time first, then the origin, then the destination.
        click(a, R.id.btn_next);
        assertEquals("请输入出发地", toast());
        pickAddress(a, R.id.point_of_origin, "会展中心");
        click(a, R.id.btn_next);
        assertEquals("请输入目的地", toast());
        pickAddress(a, R.id.ll_destination, "二七纪念塔");
        click(a, R.id.btn_next);
        Intent next = waitForStarted(ChooseModelActivity.class);
        assertTrue(a.isFinishing());
        click(open(ChooseModelActivity.class, next), R.id.btn_next);
        JsonObject order = order(waitForStarted(WaitingForDriverActivity.class).getStringExtra("orderNum"));
        assertEquals("ReservationCar", order.get("orderType").getAsString());
        // The order keeps the exact text the time field showed.
        assertEquals(time, order.get("reservationDataTime").getAsString());
    }

    @Test
    public void designatedChauffeurHere() {
        String phone = signIn();
        DesignatedActivity a = open(DesignatedActivity.class);
        BaiduMap map = ((BaiduMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.maps)).getBaiduMap();
        // The map opens centered on the fix from inZhengzhou, with one overlay.
        assertEquals(34.7770, map.getMapStatus().target.latitude, 1e-9);
        assertEquals(1, map.getOverlays().size());
        // Driving oneself sends the order straight away from the current address with the
        // signed-in phone, and the screen finishes.
        click(a, R.id.directDrive);
        waitForToast("发单成功，请等待");
        JsonObject order = order(waitForStarted(WaitingForDriverActivity.class).getStringExtra("orderNum"));
        assertEquals("SelfChauffeurDrive", order.get("orderType").getAsString());
        assertEquals(LocationManagerImpl.getInstance(app).getCurrentAddr(), order.get("startAddress").getAsString());
        assertEquals(phone, order.get("customerPhoneNumber").getAsString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void daiJiaoOrdersForOthers() {
        String phone = signIn();
        // The designated-driver entry on MainActivity leads to DesignatedActivity, and "drive"
        // there goes on to DaiJiaoActivity and finishes itself.
        click(open(MainActivity.class), R.id.ll_daijia);
        DesignatedActivity designated = open(DesignatedActivity.class, waitForStarted(DesignatedActivity.class));
        click(designated, R.id.drive);
        DaiJiaoActivity a = open(DaiJiaoActivity.class, waitForStarted(DaiJiaoActivity.class));
        assertTrue(designated.isFinishing());
        // The passenger starts as the signed-in phone, and a number chosen on ContactNumActivity
        // replaces it.
        assertEquals(phone, text(a, R.id.passenger));
        shadowOf(a).clickMenuItem(R.id.price_list);
        waitForStarted(OrderPriceList.class);
        click(a, R.id.btn_next);
        assertEquals("出发地不能为空", toast());
        pickAddress(a, R.id.point_of_origin, "会展中心");
        click(a, R.id.btn_next);
        assertEquals("目的地不能为空", toast());
        pickAddress(a, R.id.ll_destination, "郑州东站");

        click(a, R.id.contact_num_display);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        ContactNumActivity contact = open(ContactNumActivity.class, pick.intent);
        ((EditText) contact.findViewById(R.id.tv_contact_num)).setText("13712345678");
        shadowOf(contact).clickMenuItem(R.id.submit);
        shadowOf(a).receiveResult(pick.intent, shadowOf(contact).getResultCode(), shadowOf(contact).getResultIntent());
        assertEquals("13712345678", text(a, R.id.passenger));

        click(a, R.id.rl_driver_count);
        // The driver-count dialog picks from 1 to 5; the choice shows on the screen once the main
        // looper has run.
        AlertDialog count = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = count.findViewById(R.id.number_pick);
        assertEquals(1, picker.getMinValue());
        assertEquals(5, picker.getMaxValue());
        picker.setValue(2);
        count.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2名", text(a, R.id.driver_count));
        click(a, R.id.btn_next);
        waitForStarted(RouteOrderActivity.class);
        // With 2 drivers, next creates two orders with different creation times and opens
        // RouteOrderActivity.
        JsonArray orders = customerApi("GetDrivingOrderList", "maxResultCount", "10", "skipCount", "0").getAsJsonArray("items");
        assertEquals(2, orders.size());
        assertNotEquals(orders.get(0).getAsJsonObject().get("creationTime"), orders.get(1).getAsJsonObject().get("creationTime"));
        JsonObject last = orders.get(0).getAsJsonObject();
        assertEquals("ProxyChauffeurDrive", last.get("orderType").getAsString());
        assertEquals("13712345678", last.get("customerPhoneNumber").getAsString());

        // With the default count, one order is made and the waiting screen opens with its number.
        DaiJiaoActivity one = open(DaiJiaoActivity.class);
        pickAddress(one, R.id.point_of_origin, "会展中心");
        pickAddress(one, R.id.ll_destination, "郑州东站");
        click(one, R.id.btn_next);
        assertNotNull(waitForStarted(WaitingForDriverActivity.class).getStringExtra("orderNum"));
    }

    /** Clicks the row, picks the first place found for the keyword in ChooseAddressActivity and hands its answer back. */
    private void pickAddress(Activity from, int row, String keyword) {
        // The row starts ChooseAddressActivity for a result. The first suggestion for the keyword
        // is chosen, and the screen's result is handed back to the caller.
        click(from, row);
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, started.intent);
        ListView suggestions = choose.findViewById(R.id.suggesstion_list);
        ((EditText) choose.findViewById(R.id.et)).setText(keyword);
        waitFor(() -> suggestions.getAdapter() != null);
        suggestions.performItemClick(null, 0, 0);
        click(choose, R.id.submit);
        shadowOf(from).receiveResult(started.intent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
    }

    private void pickContact(Activity screen) {
        // The contacts button is found by its label, because the test looks it up by text instead
        // of by id.
        find(screen.getWindow().getDecorView(), "通讯录").performClick();
        IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Answers the ACTION_PICK with contact 7, which is the id PhoneBook serves.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 7)));
    }

    private void pickTime(OrderUsingActivity a, Calendar when) {
        click(a, R.id.using_car_time);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
        // The time dialog only appears after the date is confirmed and the main looper runs, so
        // each dialog is fetched after an idle.
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(when.get(Calendar.HOUR_OF_DAY), when.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertRefused(Activity screen, String message) {
        // Submit must show the toast and leave the screen open.
        shadowOf(screen).clickMenuItem(R.id.submit);
        assertEquals(message, toast());
        assertFalse(screen.isFinishing());
    }

    private ChooseModelActivity chooseModel() {
        // orderType 0 is the value UsingCarNow passes for an immediate order.
        return open(ChooseModelActivity.class, new Intent(app, ChooseModelActivity.class).putExtra("orderType", 0));
    }

    private static JsonObject order(String orderNo) {
        return customerApi("GetDrivingOrderDetail", "orderNo", orderNo);
    }

    /**
     * form holds name and value pairs, such as "orderNo" followed by the number. The call returns
     * the response's "result" object.
     */
    private static JsonObject customerApi(String name, String... form) {
        return Driver.post("http://api.example:13327/api/services/app/customer/" + name,
                YFHttpClientImpl.getInstance().getAuthToken().getAccess_token(), form).getAsJsonObject("result");
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String text(Activity screen, int id) {
        // Searches from the decor view, so it also finds views in a dialog's window.
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String place(ListView list, int i) {
        return ((PoiInfo) list.getItemAtPosition(i)).name;
    }

    /**
     * Depth-first search for the first TextView whose text equals label; it returns null when none
     * matches.
     */
    private static View find(View root, String label) {
        if (root instanceof TextView && label.contentEquals(((TextView) root).getText())) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), label);
            if (found != null) return found;
        }
        return null;
    }

    /** The phone book: contact 7, 李四, with two numbers. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A path under /contacts/ is the contact lookup and gets one row, with the id from the
            // URI and the name 李四.
            boolean contact = uri.getPath().startsWith("/contacts/");
            MatrixCursor c = new MatrixCursor(contact ? new String[]{"_id", "display_name"} : new String[]{"data1"});
            if (contact) c.addRow(new Object[]{uri.getLastPathSegment(), "李四"});
            else if ("7".equals(args[0])) for (String n : new String[]{"139 0000 0000", "137 1234 5678"}) c.addRow(new Object[]{n});
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }
}
