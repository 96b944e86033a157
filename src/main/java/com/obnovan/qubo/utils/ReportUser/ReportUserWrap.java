/*
 * Concrete reporter that takes the picture id from the video id given at construction and the
 * report type from each reportAction call. TYPE_REPORT and TYPE_BANNED are the type values "1" and
 * "0".
 */
package com.obnovan.qubo.utils.ReportUser;

import android.app.Activity;

public class ReportUserWrap extends ReportUserInfoWrapBase {

    private Activity activity;
    
    private String reportUserType;

    String VideoID;
    
    public final static String TYPE_REPORT = "1";

    public final static String TYPE_BANNED = "0";

    public ReportUserWrap(Activity cxt, String userId, String VideoID,
            ReportCallbackInterface reportInterface) {
        super(cxt, userId, reportInterface);
        this.activity = cxt;
        this.VideoID = VideoID;
    }

    @Override
    public String getReportType() {
        return reportUserType;
    }

    private void setReportType(String reportUserType) {
        this.reportUserType = reportUserType;
    }

    @Override
    public String getReportPicId() {
        return VideoID;
    }

    /**
     * "-1" stores nothing and sends no request; any other value, null included, becomes the report
     * type before the request is posted.
     */
    public void reportAction(String reportType){
        if(!"-1".equals(reportType)){
            this.setReportType(reportType);
            this.reportUserInfo();
        }
    }
}
