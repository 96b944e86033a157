/*
 * Requests the current user's qudian details from the server and passes the result to a
 * QudianInterface listener. getQudianAction reads the last watch-earning time from UserInfoPreUtil
 * and posts it as benefitdate under request code F00.83. The inner delegate receives the reply. On
 * success it saves a new-qudian flag and calls postSuccess, then calls callBack with the detail
 * list only when that list is non-empty and the reply's first field is "1".
 */
package com.obnovan.qubo.utils.qudian;

import android.content.Context;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.base.loopj.CommonRequestWrap;
import com.obnovan.qubo.base.loopj.CommonRequestWrapDelegateAbstractImpl;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.mine_qudian.MineQudianBody;
import com.obnovan.qubo.vo.mine_qudian.MineQudianListVo;
import com.obnovan.qubo.vo.mine_qudian.MineQudianVo;

import java.util.ArrayList;
import java.util.HashMap;

public class QudianWrap {
	
	private QudianInterface mQudianInterface;
	private UserInfoPreUtil userInfoUtil;
	private Context context;
	
	public QudianWrap(QudianInterface mQudianInterface,Context context) {
		this.mQudianInterface = mQudianInterface;
		this.context = context;
	}
	
	public interface QudianInterface{
		public void callBack(ArrayList<MineQudianVo> fist);

		public void postSuccess();
	}
	
	public void getQudianAction(Context context) {
		
		HashMap<String, String> bodyMap = new HashMap<String, String>();
		// Kept in a field so the success delegate can reuse it, and the delegate builds its own
		// copy from the constructor context if this method never ran.
		userInfoUtil = UserInfoPreUtil.getInstance(context);
		bodyMap.put("benefitdate", userInfoUtil.getWatchEaringLastTime());
		CommonRequestWrap commonRequestWrap = new CommonRequestWrap(context, "F00.83", bodyMap, new QudianRequestWrapDelegateImpl());
		commonRequestWrap.postCommonRequest();
	}
	
	private class QudianRequestWrapDelegateImpl extends CommonRequestWrapDelegateAbstractImpl {

		@Override
		public void requestSuccess(CommonResultBody resultBody) {
			if (resultBody != null && mQudianInterface != null) {
				// Both casts assume the success reply is a MineQudianBody.
				ArrayList<MineQudianVo> listvo = ((MineQudianBody)resultBody).getBody().getDetail();
				MineQudianListVo qudianVo = ((MineQudianBody)resultBody).getBody();
				//通知查看趣点是否有新增加的消息
				if (userInfoUtil == null)
					userInfoUtil = UserInfoPreUtil.getInstance(context);
				// The flag follows the benefit count, so benefitnums "3" stores "1" and "0" stores
				// "0".
				if (StringUtil.string2int(qudianVo.getBenefitnums()) > 0)
					userInfoUtil.setIsHasNewQudian("1");
				else
					userInfoUtil.setIsHasNewQudian("0");
				if (mQudianInterface != null)
				mQudianInterface.postSuccess();
				// postSuccess has already fired at this point, so listeners get it even when
				// callBack is skipped for an empty list or a first value other than "1".
				if (listvo != null && listvo.size() >0 && "1".equals(qudianVo.getFirst())){
					mQudianInterface.callBack(listvo);
				}
			}
		}
		
		@Override
		public void requestServerFailure(Context cxt) {
			super.requestServerFailure(cxt);
		}
		
	}
}
