/*
 * Supplies default delegate behaviour and leaves only requestSuccess to subclasses. It shows and
 * dismisses the request's progress dialog through RequestProgressDialogWrap, and shows a toast
 * with a generic network message on server failure or with the header's result text on a result
 * failure.
 */
package com.obnovan.qubo.base.loopj;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.obnovan.paging.vo.ResultHeaderVo;
import com.obnovan.qubo.R;
import com.obnovan.qubo.vo.base.CommonResultBody;

public abstract class CommonRequestWrapDelegateAbstractImpl implements
		CommonRequestWrap.CommonRequestWrapDelegate {

	@Override
	public void requestStart(ProgressDialog progressDialog) {
		RequestProgressDialogWrap.showProgressDialog(progressDialog);
	}

	//由子类实现
	@Override
	public abstract void requestSuccess(CommonResultBody resultBody);

	@Override
	public void requestServerFailure(Context cxt) {
		if(cxt != null){
			Toast.makeText(cxt, R.string.network_failure, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void requestServerResponseResultFailure(Context cxt, ResultHeaderVo resultvo, CommonResultBody resultBody) {
		// Result IDs "-18" and "-199" produce no toast; resultvo must not be null, and
		// CommonRequestWrap checks this before calling.
		if(!"-18".equals(resultvo.getResultID()) && !"-199".equals(resultvo.getResultID())){
			if(cxt != null){
				Toast.makeText(cxt, resultvo.getResult(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	@Override
	public void requestFinish() {
	}

	@Override
	public void DismissProgressDialog(ProgressDialog progressDialog) {
		RequestProgressDialogWrap.dismissProgressDialog(progressDialog);
	}
}
