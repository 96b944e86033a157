package com.obnovan.uploadPicuture.vo;

/**
 * Row of WhisperMatchPictureListVo.photo; the app reads none of its keys.
 */
public class WhisperMatchPictureVo {


}
