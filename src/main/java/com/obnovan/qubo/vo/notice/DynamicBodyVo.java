package com.obnovan.qubo.vo.notice;

/**
 * Row of DynamicListVo.feed; the app reads none of its keys.
 */
public class DynamicBodyVo {


}
