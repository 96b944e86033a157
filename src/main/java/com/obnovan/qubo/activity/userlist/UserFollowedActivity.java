package com.obnovan.qubo.activity.userlist;

/**
 * Lists the users that the user given by the "userid" extra follows. Same rows, extras and
 * follow/unfollow actions as the fans list; only the request type (F00.25, answered as a user
 * list) and the title differ.
 */
public class UserFollowedActivity extends UserFansActivity {

    @Override
    protected String getViewTitle() {
        String userID = getIntent().getStringExtra("userid");
        String sex = getIntent().getStringExtra("sex");
        return getUserInfoUtil().getSpUserId().equals(userID) ? "我的关注" : "1".equals(sex) ? "她的关注"
                : "2".equals(sex) ? "他的关注" : "Ta的关注";
    }

    @Override
    public String getCustomRequestType() {
        return "F00.25";
    }
}
