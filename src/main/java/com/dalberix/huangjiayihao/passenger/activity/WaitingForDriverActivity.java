/*
 * Shows a placed ride order on a map and follows it through its states: it fetches the order
 * detail named by the intent's orderNum extra, stores it in the shared DrivingOrderManager, and
 * redraws the driver header, action bar title and cancel button from the status. getOrderList is
 * the hub. Creation, a new intent, push broadcasts caught by OrderStateReceiver and the cancel
 * dialog all call it, and only the cancel dialog passes needCancel true, so the fresh status picks
 * the cancel route. Nearby drivers become tappable markers. finish() is overridden to ask about
 * cancelling, so the real exits call super.finish() instead.
 */
package com.dalberix.huangjiayihao.passenger.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.ly.quickdev.library.utils.JsonUtils;
import com.ly.quickdev.library.view.CircleImageView;
import com.dalberix.huangjiayihao.library.common.activity.BaseMapActivity;
import com.dalberix.huangjiayihao.library.common.activity.CancelReasonActivity;
import com.dalberix.huangjiayihao.library.common.bean.CustomerOrderDetail;
import com.dalberix.huangjiayihao.library.common.bean.DriverOrderType;
import com.dalberix.huangjiayihao.library.common.bean.DriverUserInfo;
import com.dalberix.huangjiayihao.library.common.fragment.BaiduMapFragment;
import com.dalberix.huangjiayihao.library.common.manager.LocationManagerImpl;
import com.dalberix.huangjiayihao.library.common.network.YFAjaxCallBack;
import com.dalberix.huangjiayihao.library.common.service.PushMessageService;
import com.dalberix.huangjiayihao.library.common.utils.MapUtils;
import com.dalberix.huangjiayihao.passenger.R;
import com.dalberix.huangjiayihao.passenger.app.AppContext;
import com.dalberix.huangjiayihao.passenger.bean.SurroundingPushDriverInfo;
import com.dalberix.huangjiayihao.passenger.manager.DrivingOrderManager;
import com.dalberix.huangjiayihao.passenger.manager.SurroundingDriverInfoManager;

/**
 * 乘客已下单，待抢单
 */
public class WaitingForDriverActivity extends BaseMapActivity {
    /**
     * Set to this activity in onCreate and onNewIntent, and used for dialogs and intents,
     * including inside anonymous listeners where this would mean the listener.
     */
    private Context context;
    private DrivingOrderManager drivingOrderManager;
    private SurroundingDriverInfoManager surDriverInfoManager;
    /**
     * Holds the last detail returned by getOrderList. The rest of the class reads the same detail
     * through drivingOrderManager, which a failed fetch, a confirmed cancel or the complaint
     * dialog's confirm can clear to null.
     */
    private CustomerOrderDetail mCustomerOrderDetail;

    private TextView confirm;
    private TextView driverName;
    private TextView driverPhone;
    private TextView carNum;
    private ImageView call;
    private ImageView close;
    private ImageView contact;
    private Button cancel;
    private FrameLayout cancelButton;
    /**
     * Driver header, hidden in onCreate and shown only once a fetched order carries driver info.
     */
    private LinearLayout head;

    /**
     * Registered for PushMessageService.PUSH_ACTION in onCreate and unregistered in onDestroy, so
     * pushes are handled only while this activity exists.
     */
    private OrderStateReceiver mReceiver;
    /**
     * Rating chosen in the pay dialog; it starts at 5, so paying without touching the stars sends
     * a score of 5.
     */
    private float starNum = 5f;
    private RatingBar ratingbar;
    private boolean mClickFlag = true;
    /**
     * Assigned only when at least one nearby driver is listed, and stays null otherwise.
     */
    BaiduMap baiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_map_view);

        context = this;
//资源实例化
        head = findView(R.id.driver_info);
        // Kept hidden until a fetched order has driver info; getOrderList makes it visible.
        head.setVisibility(View.GONE);
        cancelButton = findView(R.id.cancelButton);
        driverName = findView(R.id.driver_name);
        driverPhone = findView(R.id.driver_phone);
        carNum = findView(R.id.carNum);
        contact = findView(R.id.contact_driver);
        cancel = (Button) findViewById(R.id.btn_cancel);
//周围驾驶员管理
        surDriverInfoManager = SurroundingDriverInfoManager.getInstance();
        // The order manager holds the current order detail that every method here reads.
        drivingOrderManager = DrivingOrderManager.getInstance(context);
        //注册广播
        mReceiver = new OrderStateReceiver();
        IntentFilter intentFilter = new IntentFilter(PushMessageService.PUSH_ACTION);
        // Registered before the first fetch, so a status push that arrives while that fetch is
        // pending still triggers a refresh.
        registerReceiver(mReceiver, intentFilter);

        // Display-only fetch: needCancel is false, so no cancel route starts whatever the status.
        getOrderList(getIntent().getStringExtra("orderNum"), false);

        // The cancel button opens the confirm dialog. A ServiceEndUnpaid status later replaces
        // this listener with the pay dialog.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmCancelOrderDialog();
            }
        });

        // Without the map fragment, both the overlay text and the driver markers are skipped.
        final BaiduMapFragment baiduMapFragment = ((BaiduMapFragment) getSupportFragmentManager().findFragmentById(R.id.maps));

        if (baiduMapFragment != null) {
            // Inflated against the map view without attaching it, so it can serve as info window
            // content; its text depends on the status below.
            final View v = getLayoutInflater().inflate(R.layout.map_overlay,
                    baiduMapFragment.getMapView(), false);
            final TextView tv = (TextView) v.findViewById(R.id.text);
            // Switches on the status of the detail the manager holds at this point. For a waiting
            // pickup the window marks the start address; for an ended or paid order it marks the
            // end address. Statuses without a case leave the overlay unplaced.
            switch (drivingOrderManager.getCustomerOrderDetail().getOrderStatus()) {
                case Created:
                    tv.setText("正在为您联络司机");
                    break;
                case RobbedWaitingService:
                    tv.setText("我在" + drivingOrderManager.getCustomerOrderDetail().getStartAddress());
                    double startLat = drivingOrderManager.getCustomerOrderDetail().getStartDimension();
                    double startLng = drivingOrderManager.getCustomerOrderDetail().getStartLongitude();
                    MapUtils.showMyLocation(baiduMapFragment.getMapView(), startLat, startLng, R.drawable.pic_location);
                    MapUtils.showInfoWindow(baiduMapFragment.getMapView(), startLat, startLng, v);

                    break;
                case ServiceEndUnpaid:
                case AlreadyPaid:
                    tv.setText("我在" + drivingOrderManager.getCustomerOrderDetail().getEndAddress());
                    double endLat = drivingOrderManager.getCustomerOrderDetail().getEndDimension();
                    double endLng = drivingOrderManager.getCustomerOrderDetail().getEndLongitude();
                    MapUtils.showMyLocation(baiduMapFragment.getMapView(), endLat, endLng, R.drawable.pic_location);
                    MapUtils.showInfoWindow(baiduMapFragment.getMapView(), endLat, endLng, v);
                    break;
            }
            //驾驶员图标
            if (surDriverInfoManager.getSurDriverInfo() != null) {
                // One info view, with its head image, name and rating, is shared by all markers
                // and refilled on each tap.
                final View driverInfoView = getLayoutInflater().inflate(R.layout.map_driver_info,
                        baiduMapFragment.getMapView(), false);
                final CircleImageView headImage = (CircleImageView) driverInfoView.findViewById(R.id.head);
                final TextView tvName = (TextView) driverInfoView.findViewById(R.id.driver_name);
                final RatingBar rating = (RatingBar) driverInfoView.findViewById(R.id.ratingBar);

                if (surDriverInfoManager.getSurDriverInfo().getPushDriverInfoes().size() != 0) {
                    baiduMap = baiduMapFragment.getBaiduMap();
                    for (int count = 0; count < surDriverInfoManager.getSurDriverInfo().getPushDriverInfoes().size(); count++) {
                        SurroundingPushDriverInfo.PushDriverInfoesEntity pushDriverInfoes = surDriverInfoManager.getSurDriverInfo().getPushDriverInfoes().get(count);
                        double driverLat = pushDriverInfoes.getDimensionality();
                        double driverLng = pushDriverInfoes.getLongitude();
                        LatLng point = new LatLng(driverLat, driverLng);
                        BitmapDescriptor bitmap = BitmapDescriptorFactory
                                .fromResource(R.drawable.btn_cheliangxinxi);
                        OverlayOptions option = new MarkerOptions()
                                .position(point)
                                .icon(bitmap);

                        // The cast to Marker is needed so the driver info can be attached to the
                        // marker.
                        Marker marker = (Marker) baiduMap.addOverlay(option);

                        // The bundle is how the single click listener learns which driver a tapped
                        // marker stands for.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("info", pushDriverInfoes.getDriverInfo());
                        marker.setExtraInfo(bundle);
                    }

                    baiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
                        @Override
                        public boolean onMarkerClick(Marker marker) {
                            // Moves the shared info window to the tapped marker, then refills it
                            // with that marker's driver.
                            MapUtils.showInfoWindow(baiduMapFragment.getMapView(), marker.getPosition().latitude, marker.getPosition().longitude, driverInfoView);
                            SurroundingPushDriverInfo.PushDriverInfoesEntity.DriverInfoEntity info = marker.getExtraInfo().getParcelable("info");
                            if (info.getHeadPortraitImg() != null) {
                                AppContext.displayImg(headImage, info.getHeadPortraitImg());
                            }
                            tvName.setText(info.getName());
                            // Average score is total value divided by count. For example, 45 over
                            // 10 ratings gives 4.5 stars. With no ratings the division is skipped
                            // and 0 stars are shown.
                            int scoreCount = info.getServiceScore().getTotalScoreCount();
                            double scoreValue = info.getServiceScore().getTotalScoreValue();
                            if (scoreCount != 0) {
                                double driverRating = scoreValue / scoreCount;
                                rating.setRating((float) driverRating);
                            } else {
                                rating.setRating(0);
                            }
                            // Returning false lets the map's own marker handling continue.
                            return false;
                        }
                    });

                    baiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
                        @Override
                        public boolean onMapPoiClick(MapPoi mapPoi) {
                            return false;
                        }

                        @Override
                        public void onMapClick(LatLng latLng) {
                            // Tapping empty map hides the driver info window. POI taps return
                            // false and are not consumed.
                            MapUtils.hideInfoWindow(baiduMapFragment.getMapView());
                        }
                    });
                }
            }

        }
    }
//获取订单列表
    private void getOrderList(String orderNo, final boolean needCancel) {
        mYFHttpClient.getDrivingOrderDetail(orderNo, new YFAjaxCallBack<CustomerOrderDetail>() {
            @Override
            public Class<?> getResultClass() {
                return CustomerOrderDetail.class;
            }

            @Override
            public void onReceiveData(final CustomerOrderDetail data, String msg) {
                mCustomerOrderDetail = data;
                drivingOrderManager.setCustomerOrderDetail(data);
                final DriverUserInfo.DriverInfo driverInfo = drivingOrderManager.getCustomerOrderDetail().getDriverInfo();

                // Driver info is present only once a driver has taken the order; until then the
                // header stays hidden.
                if (drivingOrderManager.getCustomerOrderDetail().getDriverInfo() != null) {
                    head.setVisibility(View.VISIBLE);

                    // The plate row is hidden for the two chauffeur-drive types and shown for all
                    // other types.
                    if (DriverOrderType.ProxyChauffeurDrive.equals(drivingOrderManager.getCustomerOrderDetail().getOrderType()) ||
                            DriverOrderType.SelfChauffeurDrive.equals(drivingOrderManager.getCustomerOrderDetail().getOrderType())) {
                        carNum.setVisibility(View.GONE);
                    } else {
                        carNum.setVisibility(View.VISIBLE);
                        carNum.setText("车牌号：" + driverInfo.getCarInfo().getCarNo());
                    }


                    // Runs after the type check, so a missing plate, either null or the text
                    // "null", hides the row even for types that would show it.
                    if ((driverInfo.getCarInfo().getCarNo() == null) || ("null".equals(driverInfo.getCarInfo().getCarNo()))) {
                        carNum.setVisibility(View.GONE);
                    }

                    driverName.setText(driverInfo.getName() + "已接受您的订单，将会马上与您联系");
                    driverPhone.setText("电话：" + driverInfo.getPhoneNumber());
                    contact.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            contactDriver(driverInfo);
                        }
                    });
                }

                // Each status sets its own title, and needCancel decides whether a cancel step
                // follows. For example, if cancel is tapped while the server already reports
                // Serving, the passenger is told the order can no longer be cancelled and no
                // request is sent.
                switch (data.getOrderStatus()) {
                    case RobbedWaitingService:
                        getSupportActionBar().setTitle("待上车");
                        if (needCancel) {
                            // A taken order is not cancelled here. The dialog lets the passenger
                            // call the driver or go on to CancelUsingOrder.
                            cancelRobbedWaitingOrder(drivingOrderManager);
                        }
                        break;
                    case Serving:
                        getSupportActionBar().setTitle("服务中");
                        // A passenger already on board cannot cancel, so the button is removed.
                        cancelButton.setVisibility(View.GONE);
                        if (needCancel) {
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("您已上车，无法取消")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        break;
                    case ServiceEndUnpaid:
                        getSupportActionBar().setTitle("待支付");
                        // The cancel button becomes the pay entry: its text and listener are
                        // replaced, and the pay dialog also opens right away.
                        setTextViewText(R.id.btn_cancel, "待支付");
                        showPriceInfoDialog(data.getOrderNo());
                        // Made visible again, since an earlier Serving status or push may have
                        // hidden it.
                        cancelButton.setVisibility(View.VISIBLE);

                        findViewById(R.id.btn_cancel)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        evaluateStarPay(data.getOrderNo());

                                    }
                                });

                        if (needCancel) {
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("不可取消订单，请支付")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                        }
                        break;
                    case Created:
                        getSupportActionBar().setTitle("待抢单");
                        if (needCancel) {
                            // No driver has taken the order yet, so it is cancelled directly
                            // through the server.
                            cancelDrivingOrder();
                        }
                        break;
                    case DriverCancel:
                        getSupportActionBar().setTitle("已取消");
                        // The driver cancelled. The passenger sees the grounds and can complain or
                        // return home.
                        showTouSuOrNot(drivingOrderManager.getCustomerOrderDetail().getCancelGrounds());
                        break;
                }

            }

            @Override
            public void onReceiveError(String data, String msg) {
                // Clears the stored order only when the error carries no data; other errors keep
                // the old detail on screen.
                if (data == null) {
                    drivingOrderManager.setCustomerOrderDetail(null);
                }
                showToast(msg);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        context = this;
        drivingOrderManager = DrivingOrderManager.getInstance(context);
        head = findView(R.id.driver_info);
        cancel = (Button) findViewById(R.id.btn_cancel);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showConfirmCancelOrderDialog();
            }
        });

        // Display-only fetch of the new order, as in onCreate.
        getOrderList(getIntent().getStringExtra("orderNum"), false);
    }

    /**
     * Asks whether to cancel; finish() shows this same dialog. Going home restarts MainActivity in
     * a cleared task and leaves the order alone. Confirming refetches with needCancel true instead
     * of cancelling at once, so the current status picks the route. With no stored order,
     * confirming does nothing.
     */
    private void showConfirmCancelOrderDialog() {
        new AlertDialog.Builder(context)
                .setTitle("提示")
                .setMessage("您确定要取消订单吗")
                .setNegativeButton("回到首页", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(context, MainActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    }
                })
                .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (drivingOrderManager.getCustomerOrderDetail() != null) {
                            getOrderList(drivingOrderManager.getCustomerOrderDetail().getOrderNo(), true);
                        }
                    }
                })
                .show();
    }

    /**
     * Dialog for an order the driver cancelled. It shows the reason and offers four actions:
     * close, open the reason on its own screen, confirm and return home, or file a complaint.
     */
    private void showTouSuOrNot(final String reason) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(R.layout.dialog_tousu);
        builder.setCancelable(true);
        final Dialog dialog = builder.create();
        // The transparent window background lets the layout's own shape show. Views are looked up
        // after show(), when the layout has been inflated into the window.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        View v = dialog.getWindow().getDecorView();
        ImageView close = (ImageView) v.findViewById(R.id.btn_close);
        TextView mTextViewCancelReason = (TextView) v.findViewById(R.id.cancel_reason);
        mTextViewCancelReason.setText(reason);
        TextView confirm = (TextView) v.findViewById(R.id.confirm_cancel);
        TextView tousu = (TextView) v.findViewById(R.id.tousu);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        mTextViewCancelReason.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, CancelReasonActivity.class)
                        .putExtra("reason", mTextViewCancelReason.getText().toString()));
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming drops the stored order, restarts MainActivity in a cleared task, and
                // closes through super.finish. This skips the overriding finish(), which would ask
                // about cancelling.
                dialog.dismiss();
                drivingOrderManager.setCustomerOrderDetail(null);
                startActivity(new Intent(getActivity(), MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                WaitingForDriverActivity.super.finish();
            }
        });

        tousu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TouSuActivity.class);
                // Reads the order number from the manager, so the stored detail must still be set
                // when this is tapped.
                intent.putExtra("orderNo", drivingOrderManager.getCustomerOrderDetail().getOrderNo());
                startActivity(intent);
                WaitingForDriverActivity.super.finish();
            }
        });
    }

    /**
     * Opens the same rating-and-pay dialog that the repurposed cancel button uses.
     */
    private void showPriceInfoDialog(final String orderNo) {
        evaluateStarPay(orderNo);
    }

    /**
     * Shows the settlement amount from the stored detail and a rating bar. The rating lives in the
     * starNum field, so it keeps the last chosen value across openings until the bar changes
     * again.
     */
    private void evaluateStarPay(final String orderNo) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setView(R.layout.dialog_evaluate_and_pay_for);
        Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        View v = dialog.getWindow().getDecorView();

        TextView price = (TextView) v.findViewById(R.id.price);
        price.setText("￥" + drivingOrderManager.getCustomerOrderDetail().getSettlementAmount());

        ratingbar = (RatingBar) v.findViewById(R.id.ratingBar);
        ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                starNum = rating;
            }
        });

        v.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PayForUseCar.class);
                // The float rating is cut to an int, so 3.5 stars sends 3.
                intent.putExtra("serviceScore", (int) starNum);
                startActivity(intent);
            }
        });
    }

//取消被抢单的订单
    private void cancelRobbedWaitingOrder(final DrivingOrderManager mDrivingOrderManager) {
        // Assigns the dialog's views to the activity fields confirm, call and close; the dialog's
        // phone text has its own variable, so the header's driverPhone keeps being updated.
        final DriverUserInfo.DriverInfo driverInfo = mDrivingOrderManager.getCustomerOrderDetail().getDriverInfo();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_cancel_using, null);
        builder.setView(view);
        final Dialog dialog = builder.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        confirm = (TextView) view.findViewById(R.id.confirm_cancel);
        TextView driverPhone = (TextView) view.findViewById(R.id.driver_phone);
        driverPhone.setText(driverInfo.getPhoneNumber());
        call = (ImageView) view.findViewById(R.id.call);
        close = (ImageView) view.findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDriver(driverInfo);
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancelling a taken order continues in CancelUsingOrder with the order number.
                // This screen closes through super.finish, so the confirm dialog is not shown.
                startActivity(new Intent(getActivity(), CancelUsingOrder.class)
                        .putExtra("orderNo", mDrivingOrderManager.getCustomerOrderDetail().getOrderNo()));
                WaitingForDriverActivity.super.finish();
            }
        });
    }

    //联系 司机
    public void contactDriver(DriverUserInfo.DriverInfo driverInfo) {
        // Dials the driver directly with ACTION_CALL, which needs CALL_PHONE. Without that
        // permission it is requested with code 300 and the method returns, so this tap places no
        // call.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + driverInfo.getPhoneNumber()));

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WaitingForDriverActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE}, 300);
            return;
        } else {
            context.startActivity(intent);
        }
    }

//取消本人下的单
    private void cancelDrivingOrder() {
        // Asks the server to cancel the passenger's own untaken order. On a true reply the stored
        // order is cleared, MainActivity opens in a fresh task and this screen closes through
        // super.finish. A false reply changes nothing, and an error only shows a toast.
        mYFHttpClient.cancelDrivingOrderForCustomer(drivingOrderManager.getCustomerOrderDetail().getOrderNo(), "",
                new YFAjaxCallBack<Boolean>() {
                    @Override
                    public Class<?> getResultClass() {
                        return Boolean.class;
                    }

                    @Override
                    public void onReceiveData(Boolean data, String msg) {
                        if (data) {
                            showMessage("已取消订单");
                            drivingOrderManager.setCustomerOrderDetail(null);
                            startActivity(new Intent(context, MainActivity.class)
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
                                            | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                            WaitingForDriverActivity.super.finish();
                        }
                    }

                    @Override
                    public void onReceiveError(String data, String msg) {
                        showToast(msg);
                    }
                });
    }

    @Override
    public void onAttachMap(MapView mapView) {
        // Once the map view is attached, marks the device's current position taken from
        // LocationManagerImpl.
        MapUtils.showMyLocation(mapView, LocationManagerImpl.getInstance(this).getCurrentLatlng(), R.drawable.pic_location);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mReceiver);
    }

    /**
     * Handles status pushes for the shown order. Each matching push triggers a display-only
     * refetch, and its type also sets the title right on receipt. The refetch's callback then
     * redraws the screen from the server's status.
     */
    public class OrderStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (PushMessageService.PUSH_ACTION.equals(action)) {
                String data = intent.getStringExtra("data");
                // Data that does not parse gives null, and the push is ignored.
                final PushMessage pushMessage = JsonUtils.parse(data, PushMessage.class);
                if (pushMessage == null) return;
                // Pushes for other orders are dropped; Content must equal the number of the order
                // this screen shows, which stays known when a failed fetch has dropped the stored detail.
                if (getIntent().getStringExtra("orderNum").equals(pushMessage.Content)) {
                    getOrderList(pushMessage.Content, false);

                    // Codes without a case change nothing beyond the refetch. Code 101 shows the
                    // same title as RobbedWaitingService, 102 as Serving, 103 as ServiceEndUnpaid
                    // and 120 as DriverCancel.
                    switch (pushMessage.PushType) {
                        case 101:
                            getSupportActionBar().setTitle("待上车");
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("您的订单已被司机抢到，将稍后联系您")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            break;
                        case 102:
                            getSupportActionBar().setTitle("服务中");
                            cancelButton.setVisibility(View.GONE);
                            new AlertDialog.Builder(context)
                                    .setTitle("提示")
                                    .setMessage("您已上车")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .show();
                            break;
                        case 103:
                            getSupportActionBar().setTitle("待支付");
                            // Only the button text changes here. The pay listener and pay dialog
                            // come from the ServiceEndUnpaid case of the refetch.
                            setTextViewText(R.id.btn_cancel, "待支付");
                            break;
                        case 120:
                            getSupportActionBar().setTitle("已取消");
                            cancelButton.setVisibility(View.GONE);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Shape of the push's data extra as parsed by JsonUtils. Content is compared with the shown
     * order number, and PushType selects the immediate update.
     */
    static class PushMessage {
        int PushType;
        String Content;
        String Title;
    }

    @Override
    public void finish() {

        showConfirmCancelOrderDialog();

    }
}
