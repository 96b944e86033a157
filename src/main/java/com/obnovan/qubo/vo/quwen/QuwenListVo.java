/*
 * Holds the quwen rows, the editor entries and an expression string. getDataList exposes only
 * detail, so generic list code never sees the editor entries.
 */
package com.obnovan.qubo.vo.quwen;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;

/**
 * Quwen list (F00.63) with its editor entries.
 */
public class QuwenListVo extends CommonResultList {

	private ArrayList<QuwenVo> detail;
	private ArrayList<QuwenEditorVo> editor;
	private String expression;

	public ArrayList<QuwenVo> getDetail() {
		return detail;
	}

	public void setDetail(ArrayList<QuwenVo> detail) {
		this.detail = detail;
	}

	public ArrayList<QuwenEditorVo> getEditor() {
		return editor;
	}

	public void setEditor(ArrayList<QuwenEditorVo> editor) {
		this.editor = editor;
	}

	public String getExpression() {
		return expression;
	}

	public void setExpression(String expression) {
		this.expression = expression;
	}

	@Override
	public ArrayList<QuwenVo> getDataList() {
		// Returns the stored list itself, not a copy, or null when detail was never set.
		return detail;
	}
}
