package com.obnovan.qubo.vo.notice;

/**
 * Body of MyFocusedDynamicPhotoBody; the app reads none of its keys.
 */
public class MyFocusedDynamicPhotoVo {


}
