package com.obnovan.qubo.vo.rand_nickname_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

/**
 * Reply of F00.39; only the header is read.
 */
public class RandNicknameBody extends CommonResultBody {


}
