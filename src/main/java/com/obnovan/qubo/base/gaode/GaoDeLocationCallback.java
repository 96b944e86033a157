package com.obnovan.qubo.base.gaode;

//高德定位回调接口
public interface GaoDeLocationCallback {

    // 定位成功的回调
    // double latitude //纬度
    // double longitude //经度
    void getLocationSucess(double latitude, double longitude);

    // 定位失败回调
    // int erroCode : //错误码
    void getLocationFaild(int erroCode);

}
