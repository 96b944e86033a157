/*
 * Checks whether the app holds a given permission and shows the result, followed by the manifest's
 * requested-permission list, as short toasts. A single shared instance is kept, and every
 * getInstance call replaces the static context, so checks run against the context passed most
 * recently.
 */
package com.obnovan.qubo.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import java.util.Arrays;


public class PermissionUtils {

	public static final String PERMISSION_CAMERA = "android.permission.CAMERA";
	/**
	 * Static and overwritten on every getInstance call, even when the instance already exists.
	 */
	static Context mcontext;

	PermissionUtils(){

	}  
	private static PermissionUtils instance=null;  
	public static PermissionUtils getInstance(Context context){  
		mcontext=context;
		if(instance==null){  
			instance=new PermissionUtils();  
		}  
		return instance;  
	}  



	/**
	 * Shows two toasts in order, granted or not granted, then the requested permissions; if the
	 * package lookup fails, only the stack trace is logged after the first toast.
	 */
	public void CheckPermissionUtils(String mPermission){
		PackageManager pm = mcontext.getPackageManager();
		boolean permission = (PackageManager.PERMISSION_GRANTED ==
				pm.checkPermission(mPermission, mcontext.getPackageName()));
		if(permission){					showToast("有这个权限");
		}else{
			showToast("没有这个权限");
		}
		try {
			PackageInfo pack = pm.getPackageInfo(mcontext.getPackageName(), PackageManager.GET_PERMISSIONS);
			String[] permissionStrings= pack.requestedPermissions;
			showToast("权限清单--->"+Arrays.toString(permissionStrings));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Returns "package   versionName  versionCode", or null if any lookup throws.
	 */
	private String getAppInfo() {
		String pkName = null;
		try {
			pkName = mcontext.getPackageName();
			String versionName = mcontext.getPackageManager().getPackageInfo(pkName, 0).versionName;
			int versionCode = mcontext.getPackageManager().getPackageInfo(
					pkName, 0).versionCode;
			pkName = pkName + "   " + versionName + "  " + versionCode;
			return pkName;
		} catch (Exception e) {
		}
		return null;
	}



	private void showToast(String string) {
		Toast.makeText(mcontext, string, Toast.LENGTH_SHORT).show();
	}



}
