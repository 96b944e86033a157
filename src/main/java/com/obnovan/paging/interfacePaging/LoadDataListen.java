/*
 * Listener for the stages of one list load, plus updateHeadData, which receives the parsed
 * response body.
 */
package com.obnovan.paging.interfacePaging;

import com.obnovan.paging.vo.ResponseBodyBase;

/**
 * 列表数据加载过程的监听
 */
public interface LoadDataListen {

	void notifyLoadListStart();

	void notifyLoadListSuccess();

	void notifyLoadListFailure();

	void notifyLoadListEnd();

	void updateHeadData(ResponseBodyBase resultBody);
}
