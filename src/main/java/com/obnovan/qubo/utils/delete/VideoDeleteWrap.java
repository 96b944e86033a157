/*
 * Asks the user to confirm deleting a video and, on confirmation, posts request "F00.51" with the
 * video id. On success it notifies the optional VideoDeleteInterface. The dialog and the request
 * both use the context passed to operaterAction.
 */
package com.obnovan.qubo.utils.delete;

import android.app.Activity;
import android.content.Context;

import com.obnovan.qubo.R;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.CustomDialog;
import com.obnovan.qubo.vo.base.CommonResultBody;

import java.util.HashMap;

public class VideoDeleteWrap {

    private Context context;

    private VideoDeleteInterface deleteInterface;

    public VideoDeleteWrap(Context context, VideoDeleteInterface deletewarp){
        this.context = context;
        this.deleteInterface = deletewarp;
    }

    /**
     * 接口调用方法
     */
    public void operaterAction(final Context context, final String videoid) {
        // Nothing is shown unless the context is an Activity that is not finishing, because the
        // dialog needs a live Activity window to attach to.
        if(!(context instanceof Activity)||((Activity)context).isFinishing()){
           return;
        }
        // The right button ("确定") confirms and sends the request, while the left button ("取消")
        // only closes the dialog.
        CustomDialog.showAlignCenterDoubleDialog(context, "确定删除？", "确定", "取消", new CustomDialog.CustomDialogDouble() {
            @Override
            public void rightButtonClicked() {
                // The body carries only "id", holding the video id; no request exists until the
                // user confirms.
                HashMap<String, String> bodyMap = new HashMap<String, String>();
                bodyMap.put("id", videoid);
                CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context,
                        "F00.51", bodyMap, R.string.progress_dialog_tip_type1,
                        new RedsRequestWrapDelegateImpl());
                commonRequestWrap.postCommonRequest();
            }
            @Override
            public void leftButtonClicked() {
            }
        });


    }

    private class RedsRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl{
        @Override
        public void requestServerFailure(Context cxt) {
            // Failure only runs the base handling, so the delete callback is not called.
            super.requestServerFailure(cxt);
        }

        @Override
        public void requestSuccess(CommonResultBody resultBody) {
            // The callback is optional; without it a successful delete has no further effect here.
            if(deleteInterface !=null){
                deleteInterface.DeleteSucesed();
            }
        }
    }

    public interface VideoDeleteInterface{
        void DeleteSucesed();
    }

}
