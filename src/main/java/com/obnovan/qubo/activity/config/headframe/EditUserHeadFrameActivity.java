/*
 * Lets the user pick a decorative frame drawn over their avatar, and replace the avatar photo
 * itself. The frame index mCurHeadFrame starts from the locally stored value. List taps and the
 * reset button change it, and saveHeadFrame sends it to the server, then stores it locally when
 * the request succeeds. A new photo goes through the picture-source dialog, then the camera or the
 * album, then ClipPictureActivity, then uploadPhoto. onActivityResult links these steps through
 * the three request codes. The back button, system back and swipe-back all leave through
 * closeActivity, which sends the self-UI update broadcast before finishing.
 */
package com.obnovan.qubo.activity.config.headframe;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.ChannelCode;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.QuboApplication;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.base.TopBarBaseActivity;
import com.obnovan.qubo.activity.config.ConfigConstants;
import com.obnovan.qubo.activity.video.wrap.UploadVideoImageUtil;
import com.obnovan.qubo.adapter.EditUserHeadFrameRecyclerAdapter;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.base.loopj.RequestProgressDialogWrap;
import com.obnovan.qubo.dialogs.DialogPictureSelectFrom;
import com.obnovan.qubo.dialogs.UploadVideoImageBaseUtil;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.pay.PayUtils;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayBase;
import com.obnovan.qubo.utils.pay.paydialog.DialogPayVip;
import com.obnovan.qubo.utils.pay.wrap.PaystateInterfaceImpl;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.pay_vo.PayVo;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.widget.CustomRecyclerView;
import com.obnovan.qubo.widget.ImageViewSimpleDrawee;
import com.obnovan.qubo.widget.clip.ClipPictureActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 修改头像框
 */
public class EditUserHeadFrameActivity extends TopBarBaseActivity implements DialogPictureSelectFrom.PictureSelectFromDelegate {

    /**
     *用户头像
     */
    ImageViewSimpleDrawee mUserHead;
    /**
     *头像框
     */
    ImageView mHeadFrame;
    /**
     *修改头像
     */
    TextView mChangeHeadImage;
    /**
     *恢复默认
     */
    TextView mCancelHeadFrame;
    /**
     *保存修改
     */
    TextView mSaveHeadFrame;
    /**
     *头像框列表
     */
    CustomRecyclerView mListFrame;
    /**
     *头像框列表适配器
     */
    EditUserHeadFrameRecyclerAdapter mEditUserHeadFrameRecyclerAdapter;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. Both the
     * album code and the camera code lead on to the crop screen, whose result comes back under
     * REQUEST_CODE_PICK_PHOTO_FINISH.
     */
    public int REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS = 10;
    public int REQUEST_CODE_PICK_PHOTO_FROM_CAMERA = 11;
    public int REQUEST_CODE_PICK_PHOTO_FINISH = 12;

    /**
     * Index into ConfigConstants.mHeadFrameid of the frame shown in the preview; 0 is what the
     * reset button selects. It is compared as a decimal string with the stored head-picture value
     * to decide whether a save request is needed.
     */
    private int mCurHeadFrame = 0;

    /**
     * Holds one entry per name in ConfigConstants.mHeadName; it is filled in initView, handed to
     * the list adapter and cleared in onDestroy.
     */
    ArrayList<HeadFrameVo> voList = new ArrayList<HeadFrameVo>();
    @Override
    protected int getLayoutId() {
        return R.layout.act_edit_head_frame;
    }

    @Override
    protected String getViewTitle() {
        return "酷酷头像框";
    }

    @Override
    protected boolean getSwipeAble() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setOpenUm(false);
        super.onCreate(savedInstanceState);
        try {
            // The stored value is a string, so a missing or non-numeric value falls back to frame
            // 0, e.g. "3" gives 3 and "abc" gives 0. A negative number parses, but the range
            // checks later treat it as no frame.
            mCurHeadFrame = Integer.parseInt(getUserInfoUtil().getSpHeadPicture());
        } catch (Exception e) {
            mCurHeadFrame = 0;
        }
        QuboApplication.getInstance().addActivity(this);
        initView();
        // Sends the top bar back button through closeActivity, so the self-UI broadcast goes out
        // before the screen closes.
        back.setOnClickListener(new OnClickLimitListener() {
            
            @Override
            public void onClickLimit(View v) {
                closeActivity();
            }
        });
    }
    
    /**
     * Sends the self-UI update broadcast, then finishes. The top bar back button, system back and
     * swipe-back call it; the save path calls finish directly instead.
     */
    public void closeActivity(){
        BroadCastUtil.sendBroadCastForUpdateSelfUI(this);
        finish();
    }
    private void updateHeadView(String url) {
        // The null check matters because onDestroy clears mUserHead, while an upload success
        // callback can still call this method afterwards.
        if (mUserHead != null) {
            mUserHead.setImageURI(url, 300);
        }

    }
    private void updateHeadFrame(int index) {
        if (mHeadFrame != null) {
            // An out-of-range index, e.g. -1 or mHeadFrameid.length, shows a transparent frame
            // instead of throwing an array index exception.
            if (index >= 0 && index < ConfigConstants.mHeadFrameid.length) {
                mHeadFrame.setImageResource(ConfigConstants.mHeadFrameid[index]);
            }else{
                mHeadFrame.setImageResource(R.color.transparent);
            }


        }

    }
    private void initView() {
        // The loop reads mHeadFrameid[i] for every index of mHeadName, so mHeadFrameid must be at
        // least as long as mHeadName.
        for (int i = 0,len = ConfigConstants.mHeadName.length; i < len; i++) { 
            voList.add(new HeadFrameVo(ConfigConstants.mHeadName[i], ConfigConstants.mHeadFrameid[i], false));
        }
        mUserHead = (ImageViewSimpleDrawee) findViewById(R.id.user_head);
         mHeadFrame = (ImageView) findViewById(R.id.head_frame);
        // The stored frame is drawn only when its index is in range; otherwise the layout's own
        // image stays.
        if (mCurHeadFrame >= 0 && mCurHeadFrame < ConfigConstants.mHeadFrameid.length) {
              mHeadFrame.setImageResource(ConfigConstants.mHeadFrameid[mCurHeadFrame]);
        }
        mChangeHeadImage = (TextView) findViewById(R.id.change_head_image);
        mChangeHeadImage.setOnClickListener(mOnClickLimitListener);
         mCancelHeadFrame = (TextView) findViewById(R.id.cancel_head_frame);
        mCancelHeadFrame.setOnClickListener(mOnClickLimitListener);
         mListFrame = (CustomRecyclerView) findViewById(R.id.list_frame);
        
        final LinearLayoutManager list_frame_listManager = new LinearLayoutManager(this);
        // The frame list scrolls horizontally inside a parent, which is why the scroll listener
        // below hands touch events back at the left edge.
        list_frame_listManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mListFrame.setLayoutManager(list_frame_listManager);
        mListFrame.setOnScrollListener(new RecyclerView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 滚到最左侧时把触摸事件交还给父控件
                if (list_frame_listManager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mListFrame.getParent().requestDisallowInterceptTouchEvent(false);
                }
            }
            
        });
        mEditUserHeadFrameRecyclerAdapter = new EditUserHeadFrameRecyclerAdapter(this, voList);
        // A tap only changes the preview and mCurHeadFrame; nothing is sent or stored until the
        // save or reset button is pressed.
        mEditUserHeadFrameRecyclerAdapter.setmItemClicked(new EditUserHeadFrameRecyclerAdapter.ItemClicked(){

            @Override
            public void OnItemClicked(int index) {
               mCurHeadFrame = index;
               updateHeadFrame(index);
                
            }});
        mListFrame.setAdapter(mEditUserHeadFrameRecyclerAdapter);
        if (mEditUserHeadFrameRecyclerAdapter != null) {
            // Passes the starting index to the adapter so that the list begins from the same frame
            // the preview shows.
            mEditUserHeadFrameRecyclerAdapter.updateSelect(mCurHeadFrame);
        }
         mSaveHeadFrame = (TextView) findViewById(R.id.save_head_frame);
        mSaveHeadFrame.setOnClickListener(mOnClickLimitListener);
        // Tapping the avatar opens the same picture-source dialog as the change button; both ids
        // share one case in onClickEvent.
        mUserHead.setOnClickListener(mOnClickLimitListener);
        updateHeadView(getUserInfoUtil().getSpUserPhotoUrl());
    }

    
    /**
     * One listener instance is shared by the avatar, change, reset and save views, and
     * onClickEvent tells them apart by view id.
     */
    OnClickLimitListener mOnClickLimitListener = new OnClickLimitListener() {
        
        @Override
        public void onClickLimit(View v) {
            onClickEvent(v);
        }
    };
    @Override
    public void onBackPressed() {
        super.onBackPressed();
       closeActivity();
    }
    @Override
    public void onSwipeBackFinishingLogic() {
        super.onSwipeBackFinishingLogic();
        closeActivity();
    }
    public void onClickEvent(View v) {
        // The picture-source dialog is created on first use and reused afterwards; this activity
        // is its delegate for the camera, album and VIP callbacks.
        switch (v.getId()) {
        case R.id.user_head:
        case R.id.change_head_image:
            if(pictureSelectFromDialogWrap == null){
                pictureSelectFromDialogWrap = new DialogPictureSelectFrom(this,this);
            }
            pictureSelectFromDialogWrap.showDialog(getResources().getString(R.string.picture_select_head));
            break;
        case R.id.cancel_head_frame:
            // Reset selects frame 0, updates the preview and the list, then saves with type 0,
            // which keeps the screen open. When the stored value is already "0", it only shows a
            // toast and sends no request.
            mCurHeadFrame = 0;
            updateHeadFrame(mCurHeadFrame);
            if (mEditUserHeadFrameRecyclerAdapter != null) {
                mEditUserHeadFrameRecyclerAdapter.updateSelect(mCurHeadFrame);
            }
            if(!String.valueOf(mCurHeadFrame).equals(getUserInfoUtil().getSpHeadPicture())){
                saveHeadFrame(mCurHeadFrame, 0);
            }else{
                Toast.makeText(this, "已选择默认头像框", Toast.LENGTH_SHORT).show();
            }
            break;
        case R.id.save_head_frame:
            // Save with an in-range index that differs from the stored one sends type 1, which
            // finishes on success. For example, with stored "2" and selection 2 the screen just
            // closes. An out-of-range selection only shows a toast asking the user to pick a
            // frame.
            if (mCurHeadFrame >= 0 && mCurHeadFrame < ConfigConstants.mHeadFrameid.length) {
                if(!String.valueOf(mCurHeadFrame).equals(getUserInfoUtil().getSpHeadPicture())){
                    saveHeadFrame(mCurHeadFrame, 1);
                }else{
                    finish();
                }
            }else{
                Toast.makeText(this, "选择一个喜欢的头像框", Toast.LENGTH_SHORT).show();
            }
            break;
        default:
            break;
        }
    }

    private void uploadPhoto(String imgath) {
        // Shows the progress dialog, builds the request parameters and posts the upload. The file
        // uploaded is the one at getUploadUserPhotoHandledFilePath, which is where the crop screen
        // was told to save.
        progressDialog = RequestProgressDialogWrap.createProgressDialog(this,
                "正在上传头像", false);
        RequestProgressDialogWrap.showProgressDialog(progressDialog);
        final HashMap<String, String> urlParams = new HashMap<String, String>();
        uploadVideoImageUtil = new UploadVideoImageUtil(this,
                new UploadVideoImageBaseUtil.UploadVideoUtilDelegate() {
                    @Override
                    public void uploadPhotoSuccess(UploadUserPhotoResultVo result) {

                        // The upload counts as successful only when the result is "1" and the URL
                        // is non-empty. Any other response goes to uploadFailed, which shows a
                        // retry toast. On success the URL is stored locally and the avatar is
                        // refreshed; the frame choice is left unchanged.
                        if (!"1".equals(result.getResult())
                                || StringUtil.isEmpty(result.getUrl())) {
                            uploadFailed();
                        } else {
                            LogApp.i("logqubo", "上传成功");
                            progressDialog.dismiss();
                            getUserInfoUtil().setSpUserPhotoUrl(result.getUrl());
                            updateHeadView(result.getUrl());
                        }
                    }

                    @Override
                    public void uploadPhotoStart() {
                    }

                    @Override
                    public void uploadPhotoProgress(int current, int total) {
                        LogApp.i("logqubo", current + "/" + total);
                    }

                    @Override
                    public void uploadPhotoFinish() {
                        // uploadPhotoFinish dismisses the same progressDialog field that
                        // uploadPhoto created.
                        progressDialog.dismiss();
                        LogApp.i("logqubo", "uploadPhotoFinish");
                    }

                    @Override
                    public void uploadFailed() {
                        Toast.makeText(EditUserHeadFrameActivity.this, "提交头像失败,请重试",
                                Toast.LENGTH_SHORT).show();
                        LogApp.i("logqubo", "uploadFailed");
                    }
                });
        // Request parameters are the user token, the channel code, method "head", the app version
        // name, the device IMEI and the network type, which is turned into a string by
        // concatenation.
        String token = getUserInfoUtil().getSpUserToken();
        urlParams.put("token", token);
        urlParams.put("src", ChannelCode.getChannelCode(this));
        urlParams.put("method", "head");
        urlParams.put("version", StringUtil.getVersionName(this));
        urlParams.put("imei", DeviceInfoUtil.getIMEI(this));
        urlParams.put("network", DeviceInfoUtil.getNetType(this) + "");
        // The Handler is created on the main thread here, so posting runs the upload on a later
        // turn of the main loop, after the current onActivityResult call has returned.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                uploadVideoImageUtil.uploadUserPhoto(urlParams,
                        QuboApplication.getInstance().getQuboLocalStorageUtil()
                                .getUploadUserPhotoHandledFilePath());
            }
        });
    }

    @Override
    public void pickPictureFromdTake() {
        // Creates the temporary file and passes its Uri as EXTRA_OUTPUT, so the camera app writes
        // the full-size image there. A failure to create the file is only logged, and the camera
        // is still started.
        File newfile = new File(QuboApplication.getInstance()
                .getQuboLocalStorageUtil().getUploadUserPhotoTempFilePath());
        try {
            newfile.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        Uri outputFileUri = Uri.fromFile(newfile);
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(cameraIntent,
                REQUEST_CODE_PICK_PHOTO_FROM_CAMERA);
    }

    @Override
    public void pickPictureFromdAlbum() {
        try {
            // startActivityForResult throws when no app handles ACTION_PICK for images; the catch
            // turns that into a toast instead of a crash.
            Intent pickPhoto = new Intent(Intent.ACTION_PICK, null);
            pickPhoto.setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            startActivityForResult(pickPhoto,
                    REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "手机上未安装图库", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void openQuboVip() {
        // Opens the VIP payment dialog for item id "2". On success it stores the VIP flag "1"
        // locally and sends the main-screen update broadcast; payResult shows the outcome through
        // PayUtils, using the dialogPayBase field.
        PropVo mPropVo = new PropVo();
        mPropVo.setItemid("2");
        dialogPayBase = new DialogPayVip(null,mPropVo,this,
                new PaystateInterfaceImpl(){

                    @Override
                    public void succeed(PayVo payVo) {
                        getUserInfoUtil().setSpUserVip("1");
                        BroadCastUtil.sendBroadCastForUpdateMain(EditUserHeadFrameActivity.this);
                    }

                    @Override
                    public void payResult() {
                        PayUtils.showPayResults( EditUserHeadFrameActivity.this,dialogPayBase,1);
                    }
                });
        dialogPayBase.showDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored under every code, so cancelling the camera,
        // the album or the crop screen leaves everything unchanged.
        if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_ALBUMS) {
            if (resultCode == RESULT_OK) {
                try {
                    // Reads the file path from the DATA column of the picked image's content Uri.
                    // A null Intent, a null cursor or a missing column lands in the catch and
                    // shows the choose-picture toast.
                    Uri uri = data.getData();
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor cursor = this.getContentResolver().query(uri, proj,
                            null, null, null);
                    int actual_image_column_index = cursor
                            .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    String img_path = cursor
                            .getString(actual_image_column_index);
                    cursor.close();

                    // The crop screen gets both the source path and the path to write the cropped
                    // image; the camera branch below passes only the save path.
                    Intent i = new Intent();
                    i.putExtra("img_path", img_path);
                    i.putExtra("save_image_path", QuboApplication
                            .getInstance().getQuboLocalStorageUtil()
                            .getUploadUserPhotoHandledFilePath());
                    i.setClass(this, ClipPictureActivity.class);
                    this.startActivityForResult(i,
                            REQUEST_CODE_PICK_PHOTO_FINISH);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this,
                            getString(R.string.upload_user_photo_choose_pic),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO_FROM_CAMERA) {
            if (resultCode == RESULT_OK) {
                Intent i = new Intent();
                i.putExtra("save_image_path", QuboApplication.getInstance()
                        .getQuboLocalStorageUtil()
                        .getUploadUserPhotoHandledFilePath());
                i.setClass(this, ClipPictureActivity.class);
                this.startActivityForResult(i, REQUEST_CODE_PICK_PHOTO_FINISH);
            }
        } else if (requestCode == REQUEST_CODE_PICK_PHOTO_FINISH) {
            if (resultCode == RESULT_OK) {
                // 裁剪返回
                String path = QuboApplication.getInstance()
                        .getQuboLocalStorageUtil()
                        .getUploadUserPhotoHandledFilePath();
                uploadPhoto(path);
            }
        }
    }
    
    /**
     * progressDialog and uploadVideoImageUtil are shared between uploadPhoto and its callbacks;
     * dialogPayBase is kept so the payResult callback can pass the open dialog to PayUtils.
     */
    private ProgressDialog progressDialog;
    private UploadVideoImageUtil uploadVideoImageUtil;
    private DialogPayBase dialogPayBase;
    DialogPictureSelectFrom pictureSelectFromDialogWrap;
    
    /**
     * 保存头像框
     */
    private void saveHeadFrame(final int headid, final int type) {
        // Posts the frame index as "code" with body type "1". The type argument only decides what
        // happens on success: 0 shows the reset toast and stays, anything else shows the save
        // toast and finishes. The value stored locally is mCurHeadFrame as read when the response
        // arrives, which equals headid unless the selection changed while the request was pending.
        // The failure callbacks only defer to the base handling.
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("type", "1");
        bodyMap.put("code", headid+"");
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(this, "F00.90",
                bodyMap,R.string.progress_dialog_tip_type2,new CommonRequestWrapDelegateAbstractImpl(){
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        if(getUserInfoUtil() != null){
                            // Storing the value lets the string comparisons in onClickEvent skip
                            // later requests for a frame that is already saved.
                            getUserInfoUtil().setSpHeadPicture(mCurHeadFrame+"");
                        }
                        BroadCastUtil.sendBroadCastForUpdateSelfUI(EditUserHeadFrameActivity.this);
                        if(type == 0){
                            Toast.makeText(EditUserHeadFrameActivity.this, "恢复默认头像框成功", Toast.LENGTH_SHORT).show();
                        }else{
                            Toast.makeText(EditUserHeadFrameActivity.this, "保存头像框成功", Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }

                    @Override
                    public void requestServerResponseResultFailure(Context cxt,
                            ResultHeaderVo resultvo, CommonResultBody resultBody) {
                        super.requestServerResponseResultFailure(cxt, resultvo, resultBody);
                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                        super.requestServerFailure(cxt);
                    }
            
        });
        commonRequestWrap.postCommonRequest();
    }

    @Override
    protected void onDestroy() {
        // Clears the view references after super.onDestroy, so a late upload callback hits the
        // null checks in updateHeadView instead of touching released views. It also clears voList.
        super.onDestroy();
        if(mUserHead != null){
            mUserHead.destroyDrawingCache();
            mUserHead = null;
        }
        if(mHeadFrame != null){
            mHeadFrame.destroyDrawingCache();
            mHeadFrame = null;
        }
        if(mChangeHeadImage != null){
            mChangeHeadImage = null;
        }
        if(mCancelHeadFrame != null){
            mCancelHeadFrame = null;
        }
        if(mSaveHeadFrame != null){
            mSaveHeadFrame = null;
        }
        if(mListFrame != null){
            mListFrame = null;
        }
        if(voList != null){
            voList.clear();
        }
    }
}
