package com.obnovan.qubo.vo.quwen;

/**
 * One entry of QuwenListVo.editor; the app reads none of its keys.
 */
public class QuwenEditorVo {


}
