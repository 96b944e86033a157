/*
 * Receives the drawable entry name of a tapped emoji cell.
 */
package com.obnovan.qubo.utils.keyboard;

public interface OnItemImageViewCheckedListener {
	public void OnItemImageViewChecked(String itemResName);
}
