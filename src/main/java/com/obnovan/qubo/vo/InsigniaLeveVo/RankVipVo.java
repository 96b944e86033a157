/*
 * One level entry with its number, name, limit, product id, product name and count, all held as
 * strings. It also provides two static helpers that turn a 1-based level string into an insignia
 * drawable from ConfigConstants.mInsigniaid. One helper shows the insignia upright and the other
 * rotated 30 degrees. Both hide the view when the string does not parse or is out of range.
 */
package com.obnovan.qubo.vo.InsigniaLeveVo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.activity.config.ConfigConstants;

import java.io.Serializable;

public class RankVipVo implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized entries readable while the field set is unchanged.
	 */
	private static final long serialVersionUID = 8674529020591196149L;
	private String special;

	public String getSpecial() {
		return special;
	}

	public void setSpecial(String special) {
		this.special = special;
	}
	public RankVipVo() {

	}
	public String getCostlevel() {
		return costlevel;
	}
	/**
	 * Numeric form of costlevel, converted by StringUtil.string2int.
	 */
	public int getCostlevelInt() {
		return StringUtil.string2int(costlevel);
	}

	public void setCostlevel(String costlevel) {
		this.costlevel = costlevel;
	}

	public String getCostlevelname() {
		return costlevelname;
	}

	public void setCostlevelname(String costlevelname) {
		this.costlevelname = costlevelname;
	}

	public String getCostlevellimit() {
		return costlevellimit;
	}

	public void setCostlevellimit(String costlevellimit) {
		this.costlevellimit = costlevellimit;
	}

	public String getProductid() {
		return productid;
	}

	public void setProductid(String productid) {
		this.productid = productid;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getNums() {
		return nums;
	}

	public void setNums(String nums) {
		this.nums = nums;
	}

	/**
	 * Declared after the accessors. The toString below lists these six fields but not special.
	 */
	private String costlevel;
	private String costlevelname;
	private String costlevellimit;
	private String productid;
	private String productname;
	private String nums;

	@Override
	public String toString() {
		return "RankVipVo [costlevel=" + costlevel + ", costlevelname="
				+ costlevelname + ", costlevellimit=" + costlevellimit
				+ ", productid=" + productid + ", productname=" + productname
				+ ", nums=" + nums + "]";
	}
	
	/**
	 * 徽章显示
	 * @param index
	 * @param imageView
	 */
	public static void setInsigniaImage(String index,ImageView imageView) {
		// -1 is the fallback for a null or non-numeric string, which sends it to the hidden
		// branch.
		int mIndex = -1;
		try {
			mIndex = Integer.parseInt(index);
		} catch (Exception e) {
		}
		// Indexes are 1-based. With N insignia, "1" shows mInsigniaid[0] and "N" the last one,
		// while "0" or "N+1" hides the view. INVISIBLE keeps the view's layout space.
		if (mIndex > 0 && mIndex <= ConfigConstants.mInsigniaid.length) {
			imageView.setVisibility(View.VISIBLE);
			imageView.setImageResource(ConfigConstants.mInsigniaid[mIndex - 1]);
		}
		else{
			imageView.setVisibility(View.INVISIBLE);
		}
	}
	
	//旋转30度显示的徽章
	public static void setHiInsigniaImage(Context context,Matrix matrix,String index,ImageView imageView){
		int mIndex = -1;
		try {
			mIndex = Integer.parseInt(index);
		} catch (Exception e) {
		}
		if (mIndex > 0 && mIndex <= ConfigConstants.mInsigniaid.length) {
			imageView.setVisibility(View.VISIBLE);
			// The cast requires the resource to decode as a BitmapDrawable.
			BitmapDrawable bd = (BitmapDrawable) (context.getResources()
					.getDrawable(
							ConfigConstants.mInsigniaid[mIndex - 1]));
			Bitmap bitmap = bd.getBitmap();
			float degrees = 30;
			// setRotate replaces whatever the caller's matrix held, so the matrix is changed as a
			// side effect.
			matrix.setRotate(degrees);
			// The result is a new bitmap sized to the rotated image's bounding box, with filtering
			// on for smoother edges.
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
			imageView.setImageBitmap(bitmap);
		}
		else{
			imageView.setVisibility(View.INVISIBLE);
		}
	}

}
