/*
 * Takes a single high-accuracy fix through the AMap location client, saves it as a
 * "latitude,longitude" string in user preferences, optionally posts it to the server, and reports
 * the outcome to a caller-supplied callback. A request configures once-only location, registers
 * this object as listener and starts the client. The SDK then calls onLocationChanged, which
 * saves, uploads, notifies and stops the client. The upload reply overwrites the two stored city
 * values. The upload flag and start time are shared between request and result, so a new request
 * made before the answer arrives replaces them.
 */
package com.obnovan.qubo.base.gaode;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.LocationManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.lbs_vo.UploadLBSBody;
import com.obnovan.qubo.vo.lbs_vo.UploadLBSVo;

import java.util.HashMap;

//高德定位SDK 工具类
public class GaoDeLocationUtil implements AMapLocationListener {
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    private GaoDeLocationCallback mGaoDeLocateCallback;
    private Context mContext;
    /**
     * Set by each request and read when the answer arrives, deciding whether the fix is posted to
     * the server.
     */
    boolean isUpLoad = false;
    /**
     * Start time of the pending request in milliseconds, used only to log how long the fix took.
     */
    long time = 0;

    public GaoDeLocationUtil(Context context) {
        mContext = context;

        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext.getApplicationContext());
        }

        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }
    }

    /**
     * Each request resets the option to high accuracy and once-only, so the listener gets one
     * result per start.
     */
    private void requestLocation(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;

        //初始化client
        if (locationClient == null) {
            locationClient = new AMapLocationClient(mContext.getApplicationContext());
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        }

        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }

        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

        //获取一次定位结果
        locationOption.setOnceLocation(true);

        //给定位客户端对象设置定位监听
        locationClient.setLocationListener(this);

        //启动定位
        locationClient.startLocation();

        // Recorded after startLocation, so the logged duration covers only the wait for the
        // result.
        time = System.currentTimeMillis();
    }

    //请求地理位置,是否上传到自己的服务器
    public void requestLocationAndIsUpload(boolean isUpLoad) {
        // Keeps any callback set by an earlier call to the two-argument overload, which is then
        // notified again.
        requestLocation(isUpLoad);
    }

    //请求地理位置,是否上传到自己的服务器
    public void requestLocationAndIsUpload(boolean isupload, GaoDeLocationCallback mGaoDeLocateCallback) {
        this.mGaoDeLocateCallback = mGaoDeLocateCallback;
        requestLocation(isupload);
    }

    private UserInfoPreUtil userInfoUtil;

    //高德定位插件---定位回调
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        int errorID = amapLocation.getErrorCode();
        double latitude = amapLocation.getLatitude();//类型为double,获取到纬度值
        double longitude = amapLocation.getLongitude();//类型为double，获取到经度值

        // A fix counts as successful only with error code 0 and both coordinates nonzero; a code-0
        // result with latitude or longitude exactly 0 goes to the failure callback with errorID 0.
        if (amapLocation != null && amapLocation.getErrorCode() == 0 && latitude != 0 && longitude != 0) {
            //定位成功的回调
            //1.拼装坐标
            StringBuilder lbs = new StringBuilder();
            // For example, 31.23 and 121.47 are stored as "31.23,121.47".
            lbs.append(latitude);
            lbs.append(",");
            lbs.append(longitude);
            //2.保存坐标
            userInfoUtil = UserInfoPreUtil.getInstance(mContext);
            userInfoUtil.setSpUserLBS(lbs.toString());
            //3.是否上传坐标到服务器?
            if (isUpLoad) {
                // The upload is started before the success callback, but its reply is handled
                // later.
                uploadLocationToServer(lbs.toString());
            }
            if (mGaoDeLocateCallback != null) {
                mGaoDeLocateCallback.getLocationSucess(latitude, longitude);
            }
        } else {
            // 定位失败的回调
            if (mGaoDeLocateCallback != null) {
                mGaoDeLocateCallback.getLocationFaild(errorID);
            }
        }

        if (locationClient != null) {
            // The client is stopped after every result, success or failure; the next request
            // starts it again.
            locationClient.stopLocation();
        }
        LogApp.i("GaoDeLocationUtil", "time:" + (System.currentTimeMillis() - time) + " code:" + errorID + " latitude : " + latitude + " longitude : " + longitude);
        // Reset so that a later result is logged with the time since this one.
        time = System.currentTimeMillis();
    }

    //上传地理位置到服务器
    public void uploadLocationToServer(String lbs) {

        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // The "lat,lng" string is sent under key "lbs" with request code "F00.02".
        bodyMap.put("lbs", lbs);
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(mContext,
                "F00.02", bodyMap, new CommonRequestWrapDelegateAbstractImpl() {

            @Override
            public void requestSuccess(CommonResultBody resultBody) {
                // The result body is cast to UploadLBSBody, so the reply to this request must be
                // of that type.
                UploadLBSVo uploadLBSVo = ((UploadLBSBody) resultBody).getBody();
                if (uploadLBSVo != null) {
                    if (userInfoUtil == null) {
                        userInfoUtil = UserInfoPreUtil.getInstance(mContext);
                    }

                    // Both cities are cleared first, so an empty city in the reply leaves an empty
                    // stored value rather than an old one.
                    userInfoUtil.setSpUserCity_1("");
                    userInfoUtil.setSpUserCity_2("");

                    if (!StringUtil.isEmpty(uploadLBSVo.getCity1())) {
                        userInfoUtil.setSpUserCity_1(uploadLBSVo.getCity1());
                    }

                    if (!StringUtil.isEmpty(uploadLBSVo.getCity2())) {
                        userInfoUtil.setSpUserCity_2(uploadLBSVo.getCity2());
                    }

                }
            }

            // The start and failure hooks are empty: a failed upload changes no stored city and is
            // not reported to the callback.
            @Override
            public void requestStart(ProgressDialog progressDialog) {

            }

            @Override
            public void requestServerResponseResultFailure(Context cxt,
                                                           ResultHeaderVo resultvo, CommonResultBody resultBody) {

            }

            @Override
            public void requestServerFailure(Context cxt) {

            }

        });

        commonRequestWrap.postCommonRequest();
    }

    /**
     * check the gps is Open or not
     *
     * @param context
     * @return return true when the gps is open, otherwise return false.
     */
    public static final boolean isGPSOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位，定位级别可以精确到街（通过24颗卫星定位，在室外和空旷的地方定位准确、速度快）
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Returns true when either the GPS or the network provider is enabled, so a true result
        // does not prove satellite positioning is on.
        if (gps || network) {
            return true;
        }
        return false;
    }

}
