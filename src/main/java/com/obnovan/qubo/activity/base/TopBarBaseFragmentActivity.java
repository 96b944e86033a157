/*
 * Base fragment activity that inflates the layout a subclass supplies, records the screen size and
 * caches the user-info preference helper. When the top bar is enabled, it wires the back button to
 * finish and fills the title from the subclass. Subclasses override getLayoutId and getViewTitle.
 * The isInitTopbar flag is read only inside onCreate, so NoTopBar must be called before
 * super.onCreate for it to take effect.
 */
package com.obnovan.qubo.activity.base;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.obnovan.qubo.R;
import com.obnovan.qubo.utils.sharepreferences.UserInfoPreUtil;
import com.obnovan.socialsdk.activity.UMFragmentActivity;
import com.obnovan.utils.DeviceInfoUtil;
import com.obnovan.utils.OnClickLimitListener;

public class TopBarBaseFragmentActivity extends UMFragmentActivity {
    /**
     * Defaults to true. It is checked once in onCreate, so changing it later has no effect on the
     * top bar.
     */
    protected boolean isInitTopbar = true;
    protected ImageButton back;
    protected ImageButton next;
    public TextView title;
    private UserInfoPreUtil userInfoUtil;
    protected int screenWidth;
    protected int screenHeight;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        screenWidth = DeviceInfoUtil.getScreenWidth(this);
        screenHeight = DeviceInfoUtil.getScreenHeight(this);
        userInfoUtil = UserInfoPreUtil.getInstance(this);
        if (isInitTopbar) {
            initTopBar();
        }
    }

    /**
     * Subclasses override this to supply the layout inflated in onCreate. With the top bar on,
     * that layout must contain btn_back, btn_next and title, because initTopBar uses them without
     * null checks.
     */
    protected int getLayoutId() {
        return 0;
    }

    private void initTopBar() {
        back = (ImageButton) findViewById(R.id.btn_back);
        next = (ImageButton) findViewById(R.id.btn_next);
        title = (TextView) findViewById(R.id.title);

        back.setOnClickListener(new OnClickLimitListener() {
            @Override
            public void onClickLimit(View v) {
                finish();
            }
        });
        title.setText(getViewTitle());
    }


    protected void NoTopBar(){
        isInitTopbar=false;
    }

    /**
     * Read once by initTopBar; setViewTitle changes the title afterwards.
     */
    protected  String getViewTitle(){
        return "";
    }
    protected void setViewTitle(String titleStr){
        if (title!=null){
            title.setText(titleStr);
        }
    }

    /**
     * Creates the helper lazily if this is called before onCreate has set it.
     */
    public UserInfoPreUtil getUserInfoUtil() {
        if (userInfoUtil == null) {
            userInfoUtil = UserInfoPreUtil.getInstance(this);
        }
        return userInfoUtil;
    }
}
