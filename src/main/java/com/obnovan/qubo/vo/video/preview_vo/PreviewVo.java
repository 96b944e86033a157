package com.obnovan.qubo.vo.video.preview_vo;

/**
 * Row of PreviewListVo; the app reads none of its keys.
 */
public class PreviewVo {


}
