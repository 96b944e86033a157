// Stand-in for the UMeng social SDK's SocializeException: the error handed to a failed sign-in.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {

	public SocializeException(String message) {
		super(message);
	}
}
