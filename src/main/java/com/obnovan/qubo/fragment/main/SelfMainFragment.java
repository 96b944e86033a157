package com.obnovan.qubo.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.R;
import com.obnovan.qubo.activity.userHomePage.UserRankInsigniaActivity;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.dialogs.DialogShowQudian;
import com.obnovan.qubo.dialogs.DialogShowUpgrade;
import com.obnovan.qubo.fragment.main.self.SelfNormalMainFragmentNew;
import com.obnovan.qubo.fragment.main.self.SelfRedsMainFragmentNew;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.BroadCastUtil;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.unReadMessageBody.UnReadMessageBody;
import com.obnovan.qubo.vo.unReadMessageBody.UnReadMessageVo;

import java.util.HashMap;

/**
 * The "self" tab of MainActivity. It hosts SelfRedsMainFragmentNew for a star or VIP user and
 * SelfNormalMainFragmentNew otherwise, and swaps them when the stored status changes. The child
 * pages start activities through this fragment, so their results arrive here and are handed on.
 */
public class SelfMainFragment extends Fragment {

    /** Set when the user data changed elsewhere; the reds page reloads on its next resume. */
    public static boolean isRefershUserInfo = false;

    private boolean isShowVipPoint = false;
    private boolean isRedsPage;
    private Fragment mCurFragment;
    private DialogShowUpgrade mUpgradeDialog;
    private UserInfoPreUtil userInfoUtil;
    private MainUpdateBroadcastReceiver receiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfoUtil = UserInfoPreUtil.getInstance(getActivity());
        // Registered for the fragment's whole life, so a status change made on another screen
        // (e.g. buying VIP) is seen when coming back.
        receiver = new MainUpdateBroadcastReceiver();
        BroadCastUtil.registerBroadcastReceiverUpdateMain(getActivity(), receiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getActivity());
        layout.setId(R.id.self_main_container);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showChildPage(isRedsUser());
    }

    @Override
    public void onResume() {
        super.onResume();
        checkChildPage();
        if (getUserVisibleHint()) {
            loadMessageCenterUnread();
            checkMedalUpgrade();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
        if (mUpgradeDialog != null) {
            mUpgradeDialog.dialogDismiss();
        }
    }

    /**
     * The pager only tells this fragment; the child page loads its data when it is told.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (mCurFragment != null) {
            mCurFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (isVisibleToUser && isResumed()) {
            loadMessageCenterUnread();
            checkMedalUpgrade();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurFragment != null) {
            mCurFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public boolean isShowVipPoint() {
        return isShowVipPoint;
    }

    public void setShowVipPoint(boolean showVipPoint) {
        isShowVipPoint = showVipPoint;
    }

    /**
     * True while the medal upgrade dialog is up; the child pages then hold back their own V
     * upgrade dialog.
     */
    public boolean isUpgradeDialogShow() {
        return mUpgradeDialog != null && mUpgradeDialog.isShowing();
    }

    private boolean isRedsUser() {
        return "1".equals(userInfoUtil.getSpUserStar()) || "1".equals(userInfoUtil.getSpUserVip());
    }

    private void checkChildPage() {
        if (mCurFragment != null && isRedsUser() != isRedsPage) {
            showChildPage(!isRedsPage);
        }
    }

    private void showChildPage(boolean reds) {
        isRedsPage = reds;
        mCurFragment = reds ? new SelfRedsMainFragmentNew() : new SelfNormalMainFragmentNew();
        getChildFragmentManager().beginTransaction()
                .replace(R.id.self_main_container, mCurFragment)
                .commitNowAllowingStateLoss();
        if (getUserVisibleHint()) {
            mCurFragment.setUserVisibleHint(true);
        }
    }

    /**
     * A purchase that raised the medal rank sets Global.isShowMedalRank; the dialog shows once,
     * and its check button opens the medal page.
     */
    private void checkMedalUpgrade() {
        if (Global.isShowMedalRank && !isUpgradeDialogShow() && !getActivity().isFinishing()) {
            Global.isShowMedalRank = false;
            mUpgradeDialog = new DialogShowUpgrade(getActivity());
            mUpgradeDialog.showDialog(new DialogShowQudian.DialogDismisListen() {
                @Override
                public void DialogDismised(int type) {
                    if (type == 1) {
                        startActivity(new Intent(getActivity(), UserRankInsigniaActivity.class));
                    }
                }
            });
        }
    }

    /**
     * F00.84: unread messages since the last visit of the message centre, shown as the dot on
     * "我的消息".
     */
    private void loadMessageCenterUnread() {
        HashMap<String, String> bodyMap = new HashMap<String, String>();
        bodyMap.put("messagetime", userInfoUtil.getMessageLastTime());
        CommonRequestWrap commonRequestWrap = new CommonRequestWrap(getActivity(), "F00.84", bodyMap,
                new CommonRequestWrapDelegateAbstractImpl() {
                    @Override
                    public void requestSuccess(CommonResultBody resultBody) {
                        UnReadMessageVo vo = ((UnReadMessageBody) resultBody).getBody();
                        if (vo != null && vo.getMessagenums() != null) {
                            userInfoUtil.setUnReadMessage(vo.getMessagenums());
                            int unReadMessage = StringUtil.string2int(vo.getMessagenums());
                            if (mCurFragment instanceof SelfNormalMainFragmentNew) {
                                ((SelfNormalMainFragmentNew) mCurFragment).updateMessagePoint(unReadMessage);
                            } else if (mCurFragment instanceof SelfRedsMainFragmentNew) {
                                ((SelfRedsMainFragmentNew) mCurFragment).updateMessagePoint(unReadMessage);
                            }
                        }
                    }

                    @Override
                    public void requestServerFailure(Context cxt) {
                    }
                });
        commonRequestWrap.postCommonRequest();
    }

    /**
     * "UPDATE_MESSAGE_ACTION" follows VIP purchases, card use and similar changes.
     */
    class MainUpdateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            isRefershUserInfo = true;
            if (isResumed()) {
                checkChildPage();
                if (getUserVisibleHint()) {
                    loadMessageCenterUnread();
                }
            }
        }
    }
}
