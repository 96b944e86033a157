/*
 * Callback contract that hands a caller a user's image URL string.
 */
package com.obnovan.qubo.activity.video.wrap;

public interface UpdateUserInfoInterface {
	public  void updateUserInfor(String myImageUrl) ;
}
