/*
 * Base fragment that wires a location client into view creation and fixes the order in which
 * subclasses set up. onCreateView builds the view, injects annotated views, creates and configures
 * the client, then calls getParams, initViewState and doBusinessRequest in that order, passing on
 * the business object and handler from onCreate. Location results come to this fragment as the
 * registered listener, but a fix is only requested when startLocation is called. onDestroyView
 * releases the client before the base class clears the handler.
 */
package com.cf88.community.base;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cf88.android.inject.ViewInjectUtils;

import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.cf88.community.core.DataBusiness;

/**
 * Fragment 定位
 */
public abstract class LocationFragment extends EditDialogFragment implements BDLocationListener{

    protected abstract void doBusinessRequest(DataBusiness mBusiness, Handler mainHandler);
    protected abstract View generateOnCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);
    protected abstract void initViewState();
    protected abstract void getParams();

    private LocationClient mLocationClient;
    private GeofenceClient mGeofenceClient;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        View view = generateOnCreateView(inflater, container, savedInstanceState);
        // Injection runs right after the subclass builds its view, so the fields it binds are
        // ready in getParams and initViewState.
        ViewInjectUtils.injectViews(this, view);
        initLocationInfo();
        initLocation();
        getParams();
        initViewState();
        doBusinessRequest(mBusiness, mainHandler);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Runs before super so that the listener is unregistered and the client stopped before the
        // base class clears pending handler work.
        destroyLocation();
        super.onDestroyView();
    }

    private void initLocationInfo() {
        // The application context is used so that the client does not hold on to the activity.
        mLocationClient = new LocationClient(getActivity().getApplicationContext());
        mLocationClient.registerLocationListener(this);
        mGeofenceClient = new GeofenceClient(getActivity().getApplicationContext());
    }

    private void initLocation() {
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式为高精度
        option.setCoorType("gcj02");//设置返回的定位结果坐标系
        int span = 0;
        option.setScanSpan(span);//设置发起定位请求的间隔，0即仅定位一次
        option.setIsNeedAddress(true);//设置需要地址信息
        mLocationClient.setLocOption(option);
    }
    /**
     * Valid only between onCreateView and onDestroyView, since mLocationClient is null before and
     * after. It starts the client the first time and asks for a new fix on later calls, because a
     * scan span of 0 yields one fix per start.
     */
    public void startLocation() {

        if (mLocationClient.isStarted()) {
            mLocationClient.requestLocation();
        } else {
            mLocationClient.start();
        }
    }
    public void destroyLocation() {
        if (mLocationClient != null) {
            mLocationClient.unRegisterLocationListener(this);
            mLocationClient.stop();
            // Nulled so that a second call does nothing; a later onCreateView builds a fresh
            // client.
            mLocationClient = null;
        }
    }

}
