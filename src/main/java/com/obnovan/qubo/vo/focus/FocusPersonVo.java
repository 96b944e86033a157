package com.obnovan.qubo.vo.focus;

/**
 * Row of FocusPersonListVo; the app reads none of its keys.
 */
public class FocusPersonVo {


}
