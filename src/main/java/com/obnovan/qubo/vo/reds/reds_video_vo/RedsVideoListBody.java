package com.obnovan.qubo.vo.reds.reds_video_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * Reply of F00.49; only the header is read.
 */
public class RedsVideoListBody extends CommonResultBody {


}
