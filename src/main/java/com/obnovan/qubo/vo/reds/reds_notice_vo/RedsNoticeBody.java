package com.obnovan.qubo.vo.reds.reds_notice_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * Reply of F00.47; only the header is read.
 */
public class RedsNoticeBody extends CommonResultBody {


}
