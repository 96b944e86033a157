package com.obnovan.qubo.vo.notice;

/**
 * Row of WhisperNoticeListVo; the app reads none of its keys.
 */
public class WhisperNoticeVo {


}
