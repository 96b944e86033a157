/*
 * Plain holder of two string fields, detail and wifi, each read and written through its own getter
 * and setter.
 */
package com.obnovan.qubo.vo.video.hearBeat_vo;

public class HeartBeatVo {
    private String detail;
    String wifi;

    public String getDetail() {
        return detail;
    }


    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }
}
