/*
 * Computes MD5 digests of a string's UTF-8 bytes or of a file's contents and renders them as
 * lowercase hex. Both getMD5 methods return null when a caught exception stops the digest.
 */
package com.obnovan.qubo.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Encode {

	public static String getMD5(String message) {
		String md5StrBuff = null;
		try {

			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			md5StrBuff = byteToHexStringSingle(messageDigest.digest(message.getBytes("utf-8")));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return md5StrBuff;
	}
	
	public static String getMD5(File file) {
		MessageDigest digest =null;
		// Reads in 2048-byte chunks and feeds only the len bytes actually read, so a short final
		// chunk adds no leftover bytes.
		byte buffer[] = new byte[2048];
		int len;
		FileInputStream in = null;
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			while ( (len= in.read(buffer)) != -1) {
				digest.update(buffer, 0, len);
			}
			byte[] digestLi = digest.digest();
			return byteToHexStringSingle(digestLi);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	public static String byteToHexStringSingle(byte[] byteArray) {

		StringBuffer md5StrBuff = new StringBuffer();


		for (int i = 0; i < byteArray.length; i++) {
			// Single-digit values get a leading zero so each byte gives exactly two hex
			// characters: 0x0A becomes "0a", and a 16-byte MD5 becomes 32 characters.
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(
						Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}

		return md5StrBuff.toString();
	}


	public static void main(String[] args) {
		
	}

}
