/*
 * Home screen that sends the passenger to the booking, designated-driver, shop, trip and profile
 * screens, most of them only after a usable login is confirmed. ConfirmLoginOrNot is the gate:
 * when logged in it loads the customer record and then opens the target. Otherwise
 * judgeUsefulToken checks the expiry saved by LoginActivity and either refreshes the token or
 * sends the user to the login screen. The checkActivity flag lets the same gate end in the
 * activities dialog instead of a screen. A slide button opens the immediate-ride screen once
 * dragged right past half its width.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ly.quickdev.library.utils.JsonUtils;
import com.dalberix.huangjiayihao.library.common.activity.BaseActivity;
import com.dalberix.huangjiayihao.library.common.bean.AuthToken;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.service.LocationProviderService;
import com.dalberix.huangjiayihao.library.common.utils.FastClickUtil;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.ActivityList;
import com.dalberix.huangjiayihao.passenger.bean.Customer;
import com.dalberix.huangjiayihao.passenger.constant.Constant;
import com.dalberix.huangjiayihao.passenger.manager.LoginManagerImpl;
import com.dalberix.huangjiayihao.passenger.service.PushMsgService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import microsoft.aspnet.signalr.client.http.java.JavaHttpConnection;

/**
 * 首页
 */
public class MainActivity extends BaseActivity implements Constant {

    private RelativeLayout relativeLayout;
    private FrameLayout ivNowCar;
    private GestureDetector mGestureDetector;
    private static final int FLING_MIN_DISTANCE = 120;
    private static final int FLING_MIN_VELOCITY = 200;
    private static final String BACK_ACTION = "BACK_ORIGINAL_PLAC";
    private AuthToken authToken;
    private SharedPreferences sp;
    /**
     * Read once in onCreate; a token refresh here updates the login manager but not this field, so
     * later taps in this instance still go through judgeUsefulToken.
     */
    private boolean loginState = false;
    /**
     * Set when the activities entry needs a login check; getUserInfo then shows the activities
     * dialog instead of starting its intent.
     */
    private boolean checkActivity = false;
    private ImageView iv1;
    private List<ActivityList.ActivityDetail> detailList;
    Dialog dialog;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the slide button.
     */
    public int locationX = 0;

    public int locationY = 0;

    /**
     * Width of the slide button's container, measured once after the first layout; it stays 0
     * until then.
     */
    private int viewWidth = 0;
    private long lastExit;
    /**
     * Rest scroll offset for the slide button: (int)(0.1f * -1) is 0, so the button returns to its
     * start until onFling replaces this value.
     */
    float distance = 0.1f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        loginState = LoginManagerImpl.getInstance(this).getState();
        sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
        ivNowCar = findView(R.id.btn_xianzai);
        iv1 = (ImageView) findViewById(R.id.iv1);
        relativeLayout = (RelativeLayout) findViewById(R.id.rl_now_car);
        relativeLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //椭圆按钮的 宽度
                relativeLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewWidth = relativeLayout.getMeasuredWidth();
            }
        });
        Toolbar mToolbar = findView(R.id.toolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_USE_LOGO | ActionBar.DISPLAY_SHOW_HOME);
            getSupportActionBar().setLogo(R.drawable.title);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.pic_touxiang);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        detailList = new ArrayList<ActivityList.ActivityDetail>();

        ivNowCar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    //点击事件处理
                    case MotionEvent.ACTION_DOWN:
                        // The down position is kept in fields for MOVE and UP, and its X is also
                        // saved to preferences as "distanceX".
                        locationX = (int) event.getRawX();
                        locationY = (int) event.getRawY();
                        sp.edit().putInt("distanceX", locationX).commit();
                        break;
                    case MotionEvent.ACTION_UP:
                        showProgressDialog("请稍候...");
                        // A release opens the ride screen when the finger moved right by at least
                        // half the container width: with viewWidth 400, a drag of 200 px or more
                        // qualifies. While viewWidth is still 0, any release that did not move
                        // left qualifies.
                        int disX = (int) (event.getRawX() - locationX);
                        if (disX >= viewWidth / 2) {
                            // A fast repeated release only closes the dialog.
                            if (FastClickUtil.isFastClick()) {
                                cancelProgressDialog();
                            } else {
                                ConfirmLoginOrNot(new Intent(getActivity(), UsingCarNow.class));
                            }
                        }
                        //松手后都要返回原来位置
                        ivNowCar.scrollTo((int) (distance * -1), 0);
                        cancelProgressDialog();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // 落点坐标
                        int locationXY = (int) event.getRawX();
                        // Negative when the finger is right of the down point; scrolling by that
                        // negative amount moves the button's content right with the finger.
                        int distancedX = locationX - locationXY;
                        if (distancedX > 0) {//从右边开始往左边拖动
                            break;
                        }
                        ivNowCar.scrollTo(distancedX, 0);
                        break;
                }
                // Returning true keeps this view receiving MOVE and UP for the rest of the
                // gesture.
                return true;
            }
        });
        findViewById(R.id.ll_yuyue).setOnClickListener(this);
        findViewById(R.id.ll_shop).setOnClickListener(this);
        findViewById(R.id.ll_daijia).setOnClickListener(this);
        findViewById(R.id.ll_huodong).setOnClickListener(this);
        // The cast needs iv1's drawable to be an AnimationDrawable; it is stopped and released in
        // onDestroy.
        AnimationDrawable animationDrawable = (AnimationDrawable) iv1.getDrawable();
        animationDrawable.start();
    }

    private void init() {
        mGestureDetector = new GestureDetector(this, new MyGestureListener());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        // The dialog shown here is closed later by the path that handles the tap, such as
        // judgeUsefulToken or the network callbacks.
        showProgressDialog("请稍候...");
        switch (v.getId()) {
            case R.id.ll_yuyue:
                ConfirmLoginOrNot(new Intent(getActivity(), OrderUsingActivity.class));
                break;
            case R.id.ll_daijia:
                ConfirmLoginOrNot(new Intent(getActivity(), DesignatedActivity.class));
                break;
            case R.id.ll_shop:
                startActivity(new Intent(getActivity(), MallActivity.class));
                cancelProgressDialog();
                break;
            case R.id.ll_huodong:
                // Without a login the empty intent is never started: checkActivity makes
                // getUserInfo load the activities after a successful refresh.
                if (loginState) {
                    getActivityContent();
                } else {
                    Intent intent = new Intent();
                    checkActivity = true;
                    judgeUsefulToken(intent);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnimationDrawable animationDrawable = (AnimationDrawable) iv1.getDrawable();
        animationDrawable.stop();
        iv1.setImageDrawable(null);
    }

    /**
     * Loads the current customer into the login manager. It then either starts intent or, when
     * checkActivity is set, clears the flag and shows the activities. A null result starts
     * nothing.
     */
    private void getUserInfo(final Intent intent) {
        mYFHttpClient.getCurrentCustomerLoginInfo(new YFAjaxCallBack<Customer>() {
            @Override
            public Class<?> getResultClass() {
                return Customer.class;
            }

            @Override
            public void onReceiveData(Customer data, String msg) {
                if (data != null) {
                    LoginManagerImpl.getInstance(getActivity()).setCustomer(data.customer);
                    //判断是否需要获取活动内容
                    if (!checkActivity) {
                        startActivity(intent);
                    } else {
                        checkActivity = false;
                        getActivityContent();
                    }
                }
                cancelProgressDialog();
            }

            @Override
            public void onReceiveError(String data, String msg) {

                cancelProgressDialog();
            }
        });
    }


    private void ConfirmLoginOrNot(final Intent intent) {
        // A booking opens its own screen, even after an activities tap that led to the login screen
        checkActivity = false;
        if (loginState) {
            getUserInfo(intent);
        } else {
            judgeUsefulToken(intent);
        }
    }

    /**
     * Decides whether a saved login can be refreshed. The current time is formatted and parsed
     * again with the same pattern, so both sides compare at whole-second precision. Example: with
     * curTime 12:00:00, a now of 11:59:59 leads to a refresh; at 12:00:00 or later, or with a
     * missing or unparseable value, the login screen opens instead.
     */
    private void judgeUsefulToken(final Intent intent) {
        // The progress dialog closes here because every branch below either opens the login screen
        // or starts an asynchronous refresh.
        cancelProgressDialog();
        Date tokenTime;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (!TextUtils.isEmpty(sp.getString("curTime", ""))) {
            try {
                tokenTime = sdf.parse(sp.getString("curTime", ""));
                Date now = sdf.parse(sdf.format(new Date()));
                if (now.before(tokenTime)) {//如果token时间没有过期
                    refreshToken(intent);
                } else {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }
            } catch (ParseException e) {
                e.printStackTrace();
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        } else {//未登录
            showMessage("您还未登录，请先登录");
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }

    }


    /**
     * Trades the saved refresh token for a new token; any failure sends the user to the login
     * screen.
     */
    private void refreshToken(final Intent intent) {
        mYFHttpClient.refreshAuth("http://app.example:13327/OAuth/Token", sp.getString("refreshToken", ""), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                authToken = JsonUtils.parse(responseInfo.result, AuthToken.class);
                JavaHttpConnection.token = authToken.getAccess_token();
                mYFHttpClient.setAuthToken(authToken);
                //刷新成功后把token 和过期时间保存到本地
                SharedPreferences.Editor editor = sp.edit();
                // Only the lifetime is stored, under "expire_in"; curTime is not rewritten, so
                // judgeUsefulToken keeps comparing against the expiry saved at login.
                editor.putLong("expire_in", authToken.getExpires_in());
                editor.putString("authToken", authToken.getAccess_token());
                editor.putString("refreshToken", authToken.getRefresh_token());
                editor.commit();
                LoginManagerImpl.getInstance(getActivity()).setState(true);
                // The mobile number is restored from preferences because this path never passes
                // through LoginActivity.
                LoginManagerImpl.getInstance(getActivity()).setMobile(sp.getString("mobile", ""));
                Intent pushService = new Intent(getActivity(), PushMsgService.class);
                startService(pushService);
                Intent locationService = new Intent(getActivity(), LocationProviderService.class);
                startService(locationService);
                // The chained customer request opens the target screen or the activities dialog.
                getUserInfo(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Two presses within 2000 ms exit. With lastExit at 10000, a press at 11500 calls super,
        // while a press at 12500 only shows the toast and resets the timer. lastExit starts at 0,
        // so the first press shows the toast.
        if (System.currentTimeMillis() - lastExit > 2000) {
        	showToast("再按一次返回键退出");
            lastExit = System.currentTimeMillis();
        } else {
        	super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        showProgressDialog("请稍候...");
        // The home button shows the avatar icon set in onCreate and opens the user centre after
        // the login check.
        if (item.getItemId() == android.R.id.home) {
            ConfirmLoginOrNot(new Intent(getActivity(), UserCenterActivity.class));
            // The dialog is closed right after the check starts, while the customer request or
            // refresh may still be running.
            cancelProgressDialog();
        } else if (item.getItemId() == R.id.xingchengguanli) {
            ConfirmLoginOrNot(new Intent(this, RouteOrderActivity.class));
            cancelProgressDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    /**
     * Fetches the activity list and shows only its first item, as an image dialog whose tap opens
     * that item's link; an empty list shows a notice instead.
     */
    private void getActivityContent() {
        mYFHttpClient.getActivityPagedList(1, 0, new YFAjaxCallBack<ActivityList>() {
            @Override
            public Class<?> getResultClass() {
                return ActivityList.class;
            }

            @Override
            public void onReceiveData(ActivityList data, String msg) {
                cancelProgressDialog();
                detailList = data.items;
                if (detailList.size() == 0) {
                    new AlertDialog.Builder(getActivity()).setTitle("提示").setMessage("暂时没有活动哟！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setView(R.layout.dialog_activity);
                    builder.setCancelable(true);
                    dialog = builder.create();
                    // A transparent window background means only the dialog layout's own content
                    // is drawn over the screen.
                    dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                    dialog.show();
                    // The image view is looked up after show(), once the custom view has been
                    // inflated into the dialog window.
                    ImageView activityImg = (ImageView) dialog.getWindow().getDecorView().findViewById(R.id.activity_img);
                    AppContext.displayImg(activityImg, detailList.get(0).getImage());
                    activityImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startActivity(new Intent(getActivity(), ActivityLinkActivity.class).putExtra("link", detailList.get(0).getLink()));
                        }
                    });
                }
            }

            @Override
            public void onReceiveError(String data, String msg) {

                cancelProgressDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back to this screen puts the slide button at its rest offset, undoing any scroll
        // left from the last drag.
        ivNowCar.scrollTo((int) (distance * -1), 0);
    }

    /**
     * Gesture handling for the slide button, created by init(). It moves the button on scroll and
     * opens the ride screen on a fast rightward fling past half the width.
     */
    class MyGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Stores the fling's horizontal travel, which then becomes the rest offset used by
            // ACTION_UP and onResume.
            distance = e2.getRawX() - e1.getRawX();
            // Example: with viewWidth 400, a 250 px rightward fling at velocity 300 opens the ride
            // screen, but at velocity 150 it does not.
            if (distance > 0 && distance > viewWidth / 2 && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
                ConfirmLoginOrNot(new Intent(getActivity(), UsingCarNow.class));
                cancelProgressDialog();
            }
            return false;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent ev) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent ev) {
        }

        @Override
        public void onLongPress(MotionEvent ev) {

        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only rightward drags no longer than viewWidth move the button.
            if ((e2.getX() - e1.getX()) > 0 && (e2.getX() - e1.getX()) <= viewWidth) {
                ivNowCar.scrollTo((int) (e1.getRawX() - e2.getRawX()), 0);
            }
            return false;
        }
    }

    /**
     * Moves the slide button to the offset held in distance when it receives BACK_ACTION.
     */
    private class ImageBackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (BACK_ACTION.equals(intent.getAction())) {
                ivNowCar.scrollTo((int) distance, 0);
            }
        }
    }
}
