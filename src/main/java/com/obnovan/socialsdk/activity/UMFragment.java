/*
 * A Fragment base class that reports page start, page end, resume and pause to MobclickAgent. The
 * page is named after the host activity's class, so every fragment in one activity reports under
 * the same name. setOpenUm turns the reporting off for an instance.
 */
package com.obnovan.socialsdk.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class UMFragment extends Fragment {
    boolean isOpenUm = true;
    public void setOpenUm(boolean openUm){
        isOpenUm = openUm;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        if(isOpenUm){
            // onPause makes the matching end and pause calls under the same flag.
            MobclickAgent.onPageStart(subEndName(getActivity().getClass().getName()));
            MobclickAgent.onResume(getActivity());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if(isOpenUm){
            MobclickAgent.onPageEnd(subEndName(getActivity().getClass().getName()));
            MobclickAgent.onPause(getActivity());
        }
    }

    /**
     * Keeps the text after the last dot: "com.a.MainActivity" gives "MainActivity". A name with no
     * dot gives lastIndexOf -1, so the whole name is returned.
     */
    public String subEndName(String name) {
        int lastIndex = name.lastIndexOf(".");
        String newName = name.substring(lastIndex + 1, name.length());
        return newName;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
