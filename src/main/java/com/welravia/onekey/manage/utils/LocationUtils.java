/*
 * Tracks the device position over GPS for an Activity and passes each fix, converted with
 * GPSUtil.gps84_To_bd09, to a registered LocationCallBack as float latitude and longitude. start()
 * looks up the LocationManager and returns without registering anything when neither fine nor
 * coarse location permission is granted. Otherwise it asks for GPS updates every 1000 ms or 1 m
 * and at once pushes the last known fix through locationUpdates. Each later fix comes through
 * onLocationChanged and takes the same path. stop() uses the manager that start() looked up, so
 * start() must run first.
 */
package com.welravia.onekey.manage.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationUtils {

    /**
     * Raw provider coordinates of the latest fix, written by locationUpdates; the callback
     * receives the converted values instead.
     */
    private double longitude = 0;
    private double latitude = 0;
    private LocationManager locationManager;
    /**
     * Null until setLocationCallBack is called; fixes that arrive before then still update the
     * fields but reach no one.
     */
    public LocationCallBack mCall;
    private Activity mActivity;

    public LocationUtils(Activity context) {
        mActivity = context;
    }

    //获得一个时时监听器
    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onLocationChanged(Location location) {
            locationUpdates(location);


        }

    };

    //开启服务,如若要主动刷新界面,在该方法实现即可
    public void start() {
        //获得定位服务
        locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
        //判断是否有定位权限
        if (mActivity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Without either permission no listener is registered, so the callback never fires.
            return;
        }
        //注册gps经纬度
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 1.0f, locationListener);
        //启动获得位置对象
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        // Delivers the cached fix at once so the caller need not wait for the first update;
        // getLastKnownLocation can return null, which locationUpdates ignores.
        locationUpdates(location);
    }

    public void locationUpdates(Location location) {
        if (location != null) {
            longitude = location.getLongitude();
            latitude = location.getLatitude();
            // The conversion is given latitude first, and its result is read back in the same
            // order, result[0] as latitude and result[1] as longitude.
            double[] result = GPSUtil.gps84_To_bd09(latitude, longitude);
            // These locals shadow the fields, so the fields keep the unconverted values.
            float latitude = (float) result[0];
            float longitude = (float) result[1];
            if (mCall != null) {
                mCall.onReceiveLocation(latitude, longitude);
            }
        }
    }

    //停止服务
    public void stop() {
        //移除监听
        locationManager.removeUpdates(locationListener);
        //销毁
        locationManager = null;
        locationListener = null;
    }

    //设置回调
    public void setLocationCallBack(LocationCallBack call) {
        mCall = call;
    }

    //定义回调接口
    public interface LocationCallBack {
        /**
         * Takes boxed Floats; the float locals in locationUpdates are autoboxed at the call.
         */
        void onReceiveLocation(Float latitude, Float longitude);
    }
}
