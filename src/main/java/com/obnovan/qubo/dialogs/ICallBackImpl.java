/*
 * Implements each DialogLayerBase.ICallBack callback as an empty method, so a subclass overrides
 * only those it needs.
 */
package com.obnovan.qubo.dialogs;

public class ICallBackImpl implements DialogLayerBase.ICallBack {

	@Override
	public void onSucceed() {

	}

	@Override
	public void onCallBack() {

	}

	@Override
	public void onFailured() {

	}

	@Override
	public void onFinish() {

	}
}
