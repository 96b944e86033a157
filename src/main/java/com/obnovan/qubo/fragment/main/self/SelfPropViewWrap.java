/*
 * Shows three prop slots in a profile item, each holding an owned or not-owned icon for the
 * alchemist, scout and expression props. The constructor looks up the three ImageViews in the
 * given item view. setImageState then reads three flags from a UserVo and picks an icon for every
 * slot. A flag counts as owned only when it equals the string "1"; null or any other value counts
 * as missing.
 */
package com.obnovan.qubo.fragment.main.self;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.vo.user_vo.UserVo;

public class SelfPropViewWrap {

	private Activity mContext;
	private View mLlItemProp;

	private ImageView iv_prop_1;
	private ImageView iv_prop_2;
	private ImageView iv_prop_3;

	/**
	 * Binds the views only when llItemProp is non-null; otherwise every field stays null, so
	 * setImageState should only be called on a wrapper built with a real item view.
	 */
	public SelfPropViewWrap(Activity mcContext, View llItemProp) {
		if (llItemProp != null) {
			mContext = mcContext;
			mLlItemProp = llItemProp;
			iv_prop_1 = (ImageView) mLlItemProp.findViewById(R.id.iv_prop_1);
			iv_prop_2 = (ImageView) mLlItemProp.findViewById(R.id.iv_prop_2);
			iv_prop_3 = (ImageView) mLlItemProp.findViewById(R.id.iv_prop_3);
		}
	}

	// Owned props take the leading slots, missing ones follow.
	public void setImageState(UserVo userVo) {
		// A null user leaves whatever icons the slots already show untouched.
		if (userVo != null) {
			if ("1".equals(userVo.getGold())) {
				if ("1".equals(userVo.getDetective())) {
					if ("1".equals(userVo.getExpression())) {
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_alchemist_has);
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_scout_has);
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_expression_has);
					} else {
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_alchemist_has);
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_scout_has);
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_expression_no);
					}
				} else {
					// With gold and expression owned but scout missing, slot 1 gets alchemist_has,
					// slot 2 gets expression_has and slot 3 gets scout_no, so the owned expression
					// icon moves ahead of the missing scout.
					if ("1".equals(userVo.getExpression())) {
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_alchemist_has);
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_scout_no);
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_expression_has);
					} else {
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_alchemist_has);
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_scout_no);
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_expression_no);
					}
				}
			} else {
				// Without gold, alchemist_no moves to a trailing slot and the owned props shift
				// forward; for example, detective alone gives scout_has, alchemist_no,
				// expression_no.
				if ("1".equals(userVo.getDetective())) {
					if ("1".equals(userVo.getExpression())) {
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_alchemist_no);
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_scout_has);
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_expression_has);
					} else {
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_alchemist_no);
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_scout_has);
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_expression_no);
					}
				} else {
					if ("1".equals(userVo.getExpression())) {
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_alchemist_no);
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_scout_no);
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_expression_has);
					} else {
						iv_prop_1.setImageResource(R.drawable.ic_mine_prop_alchemist_no);
						iv_prop_2.setImageResource(R.drawable.ic_mine_prop_scout_no);
						iv_prop_3.setImageResource(R.drawable.ic_mine_prop_expression_no);
					}
				}
			}
		}
	}
}
