/*
 * Follows or unfollows a user by posting request "F00.13" built from a WrapParams, then reports
 * the result through toasts and an optional callback. focusAction stores the params in a field
 * before sending. The response delegate later reads that field for the type (0 means unfollow, any
 * other value means follow) and for the list position. If focusAction runs again before the first
 * response, both responses use the later params. isShowToast is checked when each response
 * arrives, not when the request is sent.
 */
package com.obnovan.qubo.utils.focus;

import android.content.Context;
import android.widget.Toast;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionVo;

import java.util.HashMap;

public class FocusPersonWrap {

    private Context context;

    private FocusPersonInterface focusPersonInterface;

    /**
     * 控制是否toast
     */
    boolean isShowToast = true;

    /**
     * 业务类型（0-取消 1-关注）
     */
    private WrapParams wrapParams;

    public FocusPersonWrap(Context context, FocusPersonInterface focusPersonInterface) {
        this.context = context;
        this.focusPersonInterface = focusPersonInterface;
    }

    public boolean isShowToast() {
        return isShowToast;
    }

    public void setShowToast(boolean isShowToast) {
        this.isShowToast = isShowToast;
    }

    public void setWrapParams(WrapParams wrapParams) {
        this.wrapParams = wrapParams;
    }

    /**
     * 接口调用方法
     */
    public void focusAction(WrapParams wrapParams, Context context) {
        // The params are stored so the response delegate can read the type and position. The
        // context argument is used only for the request, while the toasts use the constructor's
        // context.
        this.setWrapParams(wrapParams);
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        // String.valueOf turns fuid and type into their text form for the body.
        bodyMap.put("fuid", String.valueOf(wrapParams.getFuid()));
        bodyMap.put("type", String.valueOf(wrapParams.getType()));
        // "showid" is sent only when StringUtil.isEmpty rejects it, so requests without a showid
        // omit the key.
        if (!StringUtil.isEmpty(wrapParams.getShowid())) {
            bodyMap.put("showid", String.valueOf(wrapParams.getShowid()));
        }
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context,
                "F00.13", bodyMap, R.string.progress_dialog_tip_type1,
                new FocusPersonRequestWrapDelegateImpl());
        commonRequestWrap.postCommonRequest();
    }

    private class FocusPersonRequestWrapDelegateImpl extends
            CommonRequestWrapDelegateAbstractImpl {

        @Override
        public void requestServerFailure(Context cxt) {
            super.requestServerFailure(cxt);
        }

        @Override
        public void requestServerResponseResultFailure(Context cxt,
                                                       ResultHeaderVo resultvo, CommonResultBody resultBody) {
            // After the base failure handling, type 0 shows "取消失败" (unfollow failed) and every
            // other type shows "关注失败" (follow failed).
            super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
            if (isShowToast()) {
                if (wrapParams.getType() == 0) {
                    Toast.makeText(context,"取消失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context,"关注失败", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            if (isShowToast()) {
                // Same type split as the failure path, but the messages come from string
                // resources.
                if (wrapParams.getType() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.common_unfocus_success), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.common_focus_success), Toast.LENGTH_SHORT).show();
                }
            }
            // The cast requires the response body for this request to be a FocusActionBody; any
            // other result type throws ClassCastException here, after the toast has already been
            // shown.
            FocusActionBody body = (FocusActionBody) resultBody;
            FocusActionVo focusActionVo = body.getBody();

            // The callback fires only when the body holds a FocusActionVo and a callback was
            // given; the position comes from the stored WrapParams, not from the response.
            if (focusActionVo != null
                    && focusPersonInterface != null) {
                focusPersonInterface
                        .focusPersonCallback(wrapParams.getPosition(), focusActionVo);
            }
        }

    }

    public interface FocusPersonInterface {
        public void focusPersonCallback(int position, FocusActionVo focusActionVo);
    }
}
