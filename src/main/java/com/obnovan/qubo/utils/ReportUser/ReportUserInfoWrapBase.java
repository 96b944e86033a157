/*
 * Posts a report about a user to the server under request code "F00.32" and, once the server
 * reports success, passes the report type to the caller's callback. Subclasses supply the report
 * type and picture id through the two abstract getters. reportUserInfo reads those getters at send
 * time, so a subclass must set them before calling it. The success delegate reads getReportType
 * again when the response arrives.
 */
package com.obnovan.qubo.utils.ReportUser;

import android.app.Activity;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.vo.base.CommonResultBody;

import java.util.HashMap;

public abstract class ReportUserInfoWrapBase {

    private Activity cxt;

    private String userId;

    private ReportCallbackInterface reportUserPicturInterface;

    public ReportUserInfoWrapBase(Activity cxt, String userId, ReportCallbackInterface reportUserPicturInterface) {
        this.cxt = cxt;
        this.userId = userId;
        this.reportUserPicturInterface = reportUserPicturInterface;
    }

    protected Activity getContext() {
        return this.cxt;
    }

    /**
     * Builds the body: "fuid" is always put, even when userId is null, while "type" and "id" are
     * added only when StringUtil.isEmpty rejects the getter's value.
     */
    protected void reportUserInfo() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("fuid", this.userId);
        if (!StringUtil.isEmpty(this.getReportType())) {
            bodyMap.put("type", this.getReportType());
        }

        if (!StringUtil.isEmpty(this.getReportPicId())) {
            bodyMap.put("id", this.getReportPicId());
        }

        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(cxt, "F00.32",
                bodyMap, R.string.progress_dialog_tip_type2, new CommonRequestWrapDelegateAImpl());
        commonRequestWrap.postCommonRequest();
    }

    private class CommonRequestWrapDelegateAImpl extends CommonRequestWrapDelegateAbstractImpl {
        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            // getReportType is read when the response arrives, not when the request was sent, so a
            // type changed in between reaches the callback instead of the one that was posted.
            reportUserPicturInterface.reportCallback(getReportType());
        }
    }

    /**
     * The callback's parameter is named position, but it receives the report type string.
     */
    public interface ReportCallbackInterface {
        public void reportCallback(String position);
    }

    public abstract String getReportType();

    public abstract String getReportPicId();
}
