/*
 * Runs as a started service that listens to the GPS and network providers as far as location
 * permissions allow. On each fix it stores the position in LocationManagerImpl and
 * YFBaseAppContext, then asks the Baidu geocoder for the address and street. A repeating alarm
 * restarts the service with ACTION_UPLOAD_COORDINATES, and each such start posts the latest stored
 * position through the shared HTTP client. Listening and the alarm begin in onCreate and stop in
 * onDestroy.
 */
package com.dalberix.huangjiayihao.library.common.service;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.dalberix.huangjiayihao.library.common.app.YFBaseAppContext;
import com.dalberix.huangjiayihao.library.common.manager.LocationManagerImpl;
import com.dalberix.huangjiayihao.library.common.network.YFHttpClientImpl;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * Follows the device's location (GPS and network providers): keeps it in LocationManagerImpl and
 * YFBaseAppContext.lat/lng, looks up its address and street, and uploads the coordinates each time
 * its alarm fires.
 */
public class LocationProviderService extends ClockService implements LocationListener {
    /** The action of the alarm's intent: upload the coordinates. */
    public static final String ACTION_UPLOAD_COORDINATES =
            "com.dalberix.huangjiayihao.library.common.action.UPLOAD_COORDINATES";
    /**
     * Milliseconds between uploads: one minute.
     */
    private static final long UPLOAD_INTERVAL = 60 * 1000;
    private static final long UPDATE_INTERVAL = 10 * 1000;
    private static final float UPDATE_DISTANCE = 10;

    private LocationManager mLocationManager;
    private GeoCoder mGeoCoder;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so there is no binder.
        return null;
    }

    @Override
    public PendingIntent onCreatePendingIntent() {
        // Request code 0 with FLAG_UPDATE_CURRENT returns the same pending intent on each call,
        // updated rather than duplicated.
        Intent intent = new Intent(this, LocationProviderService.class).setAction(ACTION_UPLOAD_COORDINATES);
        return PendingIntent.getService(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGeoCoder = GeoCoder.newInstance();
        mGeoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A failed lookup leaves the last address and street in place, which may then
                // belong to an earlier position.
                if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                    LocationManagerImpl location = LocationManagerImpl.getInstance(LocationProviderService.this);
                    location.setCurrentAddr(result.getAddress());
                    location.setStreet(result.getAddressDetail().street);
                }
            }
        });
        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // GPS needs the fine location permission, the network provider either one.
        boolean fine = isGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        if (fine) {
            follow(LocationManager.GPS_PROVIDER);
        }
        if (fine || isGranted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            follow(LocationManager.NETWORK_PROVIDER);
        }
        // ELAPSED_REALTIME doesn't wake a sleeping device, so an upload can wait until it wakes;
        // the first comes a full interval after start.
        mAlarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + UPLOAD_INTERVAL, UPLOAD_INTERVAL, mUploadIntent);
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void follow(String provider) {
        // A provider this device lacks is skipped rather than registered.
        if (mLocationManager.getProvider(provider) == null) {
            return;
        }
        mLocationManager.requestLocationUpdates(provider, UPDATE_INTERVAL, UPDATE_DISTANCE, this);
        // The last known fix goes through onLocationChanged at once, so a position is stored
        // before the first live update.
        Location last = mLocationManager.getLastKnownLocation(provider);
        if (last != null) {
            onLocationChanged(last);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY restarts a killed service with a null intent, hence the null check; a start
        // with no action or another action only keeps the service running.
        if (intent != null && ACTION_UPLOAD_COORDINATES.equals(intent.getAction())) {
            uploadCoordinates();
        }
        return START_STICKY;
    }

    private void uploadCoordinates() {
        LocationManagerImpl location = LocationManagerImpl.getInstance(this);
        // Nothing is sent before the first fix.
        if (location.getCurrentLatlng() == null) {
            return;
        }
        // Longitude goes first, as the method takes it; the address may still be null if no lookup
        // has finished.
        YFHttpClientImpl.getInstance().updateUserCoordinates(location.getCurrentLng(), location.getCurrentLat(),
                location.getCurrentAddr(), new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        // A failed upload is only logged; the next alarm sends whatever position
                        // is current then.
                        Log.w("LocationProvider", "coordinates not uploaded: " + msg);
                    }
                });
    }

    @Override
    public void onLocationChanged(Location location) {
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        LocationManagerImpl.getInstance(this).setCurrentLatlng(latLng);
        YFBaseAppContext.lat = latLng.latitude;
        YFBaseAppContext.lng = latLng.longitude;
        // The lookup is asynchronous and its result arrives in the listener set in onCreate, so
        // the address lags the position by one lookup.
        mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void onDestroy() {
        // removeUpdates drops this listener from both providers at once, and cancelling the alarm
        // stops it from restarting the service.
        mLocationManager.removeUpdates(this);
        mAlarmManager.cancel(mUploadIntent);
        super.onDestroy();
    }
}
