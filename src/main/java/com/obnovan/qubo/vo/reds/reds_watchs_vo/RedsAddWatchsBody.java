package com.obnovan.qubo.vo.reds.reds_watchs_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * Reply of F00.50; only the header is read.
 */
public class RedsAddWatchsBody extends CommonResultBody {


}
