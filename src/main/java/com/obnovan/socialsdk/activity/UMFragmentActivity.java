/*
 * A FragmentActivity base class that reports page start, page end, resume and pause to
 * MobclickAgent under its own simple class name. It also skips saving instance state and sets a
 * replacement layout when destroyed.
 */
package com.obnovan.socialsdk.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.obnovan.base.R;
import com.umeng.analytics.MobclickAgent;

public class UMFragmentActivity extends FragmentActivity {
    boolean isOpenUm = true;
    public void setOpenUm(boolean openUm){
        isOpenUm = openUm;
    }
    @Override
    public void onResume() {
        super.onResume();
        if(isOpenUm){
            // Uses the runtime class, so each subclass reports under its own name:
            // "com.x.LoginActivity" becomes "LoginActivity".
            MobclickAgent.onPageStart(subEndName(this.getClass().getName()));
            MobclickAgent.onResume(this);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(isOpenUm){
            MobclickAgent.onPageEnd(subEndName(this.getClass().getName()));
            MobclickAgent.onPause(this);
        }
    }

    public String subEndName(String name) {
        int lastIndex = name.lastIndexOf(".");
        String newName = name.substring(lastIndex + 1, name.length());
        return newName;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After super.onDestroy the content view is replaced with R.layout.null_layout.
        setContentView(R.layout.null_layout);
    }

    /**
     * Because super is not called, the bundle gets none of the fragment or view state that
     * FragmentActivity would store, so a recreated activity rebuilds its screen from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存状态
    }
}
