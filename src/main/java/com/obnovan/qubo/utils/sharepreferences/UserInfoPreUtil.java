/*
 * Keeps the signed-in user's profile, session and reminder state in one Android SharedPreferences
 * file, reached through a lazily created shared instance. Nearly every value is stored as text
 * through paired setters and getters built on the base class's addString and default-returning
 * readers, so counts, flags and timestamps all go in and out as strings. Several keys get the
 * current user id appended, which makes those entries per account and means the user id must be
 * stored before they are used. The isXxx reminder checks read a stored timestamp, compare it with
 * now through DateUtil, and rewrite it whenever they answer true, so asking also changes state.
 * clearSpUserInfo resets the account-related keys in one pass.
 */
package com.obnovan.qubo.utils.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.qubo.global.Global;
import com.obnovan.qubo.utils.DateUtil;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.utils.PrefUtilBase;

public class UserInfoPreUtil extends PrefUtilBase {
    /**
     * File name used when callers give no name; it only takes effect if a no-name getInstance
     * overload is the first call ever made.
     */
    private static final String DEFAULT_PREF_NAME = "Qubo_userinfo_pref";

    /**
     * Created by the first getInstance call and then returned to every caller for the life of the
     * process.
     */
    private static UserInfoPreUtil instance;
    /**
     * Static rather than per object: every constructor call overwrites it, so the shared instance
     * always reads and writes the file opened most recently.
     */
    private static SharedPreferences sp;

    /**
     * Public, so code can build its own object, but that also repoints the static sp used by the
     * singleton. flag is the Context mode passed straight to getSharedPreferences.
     */
    public UserInfoPreUtil(Context context, String prefName, int flag) {
        sp = context.getSharedPreferences(prefName, flag);
    }

    @Override
    public int getInt(String key, int defValue) {
        // Ints share the file with the string keys; calling SharedPreferences.getInt on a key that
        // holds a string throws ClassCastException, so a key must keep one type.
        return getSp().getInt(key, defValue);
    }

    @Override
    public void addInt(String key, int value) {
        // commit writes synchronously on the calling thread and returns a success flag, which this
        // method discards.
        SharedPreferences.Editor editor = getSp().edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static UserInfoPreUtil getInstance(Context context, String prefName) {
        // Defaults the mode to MODE_PRIVATE, so the file is private to this app.
        return  getInstance(context, prefName, Context.MODE_PRIVATE);
    }

    public static UserInfoPreUtil getInstance(Context context) {
        return getInstance(context, DEFAULT_PREF_NAME);
    }

    /**
     * Only the first call's prefName and flag matter; once instance exists, later calls get the
     * original object whatever name they pass. Example: getInstance(ctx, "a") then
     * getInstance(ctx, "b") both return the object backed by "a".
     */
    public static UserInfoPreUtil getInstance(Context context, String prefName, int flag) {
        if (instance == null) {
            instance = new UserInfoPreUtil(context, prefName, flag);
        }
        return instance;
    }

    @Override
    public SharedPreferences getSp() {
        // Returns the static store, so every UserInfoPreUtil object gives the same result here.
        return sp;
    }

    /**
     * Builds a new UserVo on every call from six separately read keys: nickname, sex, both cities,
     * photo and signature. Other UserVo fields keep whatever the constructor sets, and nothing is
     * cached, so later writes show up on the next call.
     */
    public UserVo getSpUserInfo(){
        UserVo user = new UserVo();
        user.setNickname(getSpUserName());
        user.setSex(getSpUserSex());
        user.setCity1(getSpUserCity_1());
        user.setCity2(getSpUserCity_2());
        user.setPhoto(getSpUserPhotoUrl());
        user.setRemark(getSpUserSignature());
        return user;
    }
    /**
     * Resets the account keys through the base helpers. Keys not named here, such as the XMPP
     * host, port and domain, user_login_mobile, user_star_vip and menu_user_position, keep their
     * values after this runs.
     */
    public void clearSpUserInfo(){
        resetStringToQuote("user_sex");
        resetStringToQuote("user_login_pwd");
        resetStringToQuote("reg_phonenumber");
        resetStringToQuote("user_device_mobile");
        resetStringToQuote("user_access_token");
        resetStringToQuote("user_access_id");
        resetStringToQuote("user_photo_url");
        resetStringToQuote("user_bind_mobile");
        resetStringToQuote("user_star_state");
        resetStringToQuote("user_city_1");
        resetStringToQuote("user_city_2");
        resetStringToQuote("user_nickname");
        resetStringToQuote("user_level");
        resetStringToQuote("user_office_level");
        // The only key reset through resetStringTo1; its getter reads with the 0-variant default
        // instead of the Quote variant.
        resetStringTo1("user_isnew");
        resetStringToQuote("user_signature");
        resetStringToQuote("sina_reason");
        resetStringToQuote("cur_lableid");
        resetStringToQuote("cur_lablename");
        resetStringToQuote("relfash_news_liset");
        resetStringToQuote("new_last_time");
        resetStringToQuote("active_time");

        resetStringToQuote("user_head_picture");
        resetStringToQuote("user_chat_frame");
        resetStringToQuote("user_detective");
        resetStringToQuote("user_vip_level_name");

        resetStringToQuote("user_balance");
        resetStringToQuote("user_special");
        resetStringToQuote("user_gold");

        resetStringToQuote("publish_one_time_show_qudian");
        // Clears the in-memory Global flag next to the stored rank, so code that reads Global sees
        // the reset without going back to preferences.
        Global.isShowMedalRank = false;
        resetStringToQuote("current_medal_rank");
        resetStringToQuote(PreferenceCode.IS_NEED_LOAD_96);

        resetStringToQuote("is_need_show_qu_dialog");
        resetStringToQuote("is_has_new_qudian");
        resetStringToQuote("watch_deposit_last_time");
        resetStringToQuote("is_need_red_point");
        resetStringToQuote("is_need_load_desp_data");

        resetStringToQuote("watch_earing_last_time");
        resetStringToQuote("last_post_time");
        resetStringToQuote(PreferenceCode.IS_NEED_SHOW_GET_QUDIAN_RED_POINT);
        resetStringToQuote("user_lotterynums");
        resetStringToQuote("last_getexperience_card_time");
        resetStringToQuote("current_v_rank");
        resetStringToQuote("make_qudian_notice");
        resetStringToQuote(PreferenceCode.IS_SHOW_FRIST_PAY_ADV);


    }



    public void setMakeQudianNotice(String notice) {
        // The key is the base name followed by the current user id, so each account keeps its own
        // notice; if getSpUserId does not yet hold the right id, the value is written under
        // another account's key.
        addString("make_qudian_notice"+ getSpUserId(), notice);
    }

    public String getMakeQudianNotice( ) {
        // Reads with the 0-variant default, unlike most getters here, which use the Quote variant.
        return getStringWithDefaultValue0("make_qudian_notice"+ getSpUserId());
    }

    public void setSpUserDeviceMobile(String number) {
        addString("user_device_mobile", number);
    }
    public String getSpUserDeviceMobile() {
        return getStringWithDefaultValueQuote("user_device_mobile");
    }
    public void setSpUserLoginMobile(String number) {
        addString("user_login_mobile", number);
    }
    public String getSpUserLoginMobile() {
        return getStringWithDefaultValueQuote("user_login_mobile");
    }
    public void setSpUserLoginPwd(String pwd) {
        addString("user_login_pwd", pwd);
    }
    public String getSpUserLoginPwd() {
        return getStringWithDefaultValueQuote("user_login_pwd");
    }
    public void setRegPhoneNumber(String postion) {
        addString("reg_phonenumber", postion);
    }
    public String getRegPhoneNumber() {
        return getStringWithDefaultValueQuote("reg_phonenumber");
    }
    public void setSpUserToken(String token) {
        addString("user_access_token", token);
    }
    public String getSpUserToken() {
        return getStringWithDefaultValueQuote("user_access_token");
    }

    public void setSpXmppHost(String host) {
        addString("xmpp_chat_host", host);
    }
    public String getSpXmppHost() {
        return getStringWithDefaultValueQuote("xmpp_chat_host");
    }
    public void setSpXmppPort(String port) {
        addString("xmpp_chat_port", port);
    }
    public String getSpXmppPort() {
        return getStringWithDefaultValueQuote("xmpp_chat_port");
    }

    public void setSpDomain(String port) {
        addString("xmpp_chat_domain", port);
    }
    public String getSpDomain() {
        return getStringWithDefaultValueQuote("xmpp_chat_domain");
    }

    public void setSpUserId(String userId) {
        addString("user_access_id", userId);
    }
    public String getSpUserId() {
        // Used as the suffix for every per-user key in this class, so storing a different id
        // switches which copies of those keys are read and written.
        return getStringWithDefaultValueQuote("user_access_id");
    }
    public void setSpUserStar(String userId) {
        addString("user_star_state", userId);
    }
    public String getSpUserStar() {
        return getStringWithDefaultValueQuote("user_star_state");
    }
    public void setSpUserPhotoUrl(String photoUrl) {
        addString("user_photo_url", photoUrl);
    }
    public String getSpUserPhotoUrl() {
        return getStringWithDefaultValueQuote("user_photo_url");
    }

    public void setSpUserPagePhotoUrl(String photoUrl) {
        addString("user_page_photo_url", photoUrl);
    }
    public String getSpUserPagePhotoUrl() {
        return getStringWithDefaultValueQuote("user_page_photo_url");
    }

    public void setSpUserName(String nickName) {
        addString("user_nickname", nickName);
    }
    public String getSpUserName() {
        return getStringWithDefaultValueQuote("user_nickname");
    }
    public void setSpUserLevel(String nickName) {
        addString("user_level", nickName);
    }
    public String getSpUserLevel() {
        return getStringWithDefaultValueQuote("user_level");
    }
    public void setSpUserOfficeLevel(String nickName) {
        addString("user_office_level", nickName);
    }
    public String getSpUserOfficeLevel() {
        return getStringWithDefaultValueQuote("user_office_level");
    }
    /**
     * The logout reset for this key goes through resetStringTo1, while this setter takes whatever
     * text the caller passes.
     */
    public void setSpUserIsNew(String nickName) {
        addString("user_isnew", nickName);
    }
    public String getSpUserIsNew() {
        return getStringWithDefaultValue0("user_isnew");
    }
    public void setSpUserSex(String sex) {
        addString("user_sex", sex);
    }
    public String getSpUserSex() {
        return getStringWithDefaultValueQuote("user_sex");
    }


    /***
     * 绑定手机
     * @param bind
     */

    public void setSpUserBindMobile(String bind) {
        addString("user_bind_mobile", bind);
    }
    public String getSpUserBindMobile() {
        return getStringWithDefaultValueQuote("user_bind_mobile");
    }
    public void setSpUserCity_1(String city_1) {
        addString("user_city_1", city_1);
    }
    public String getSpUserCity_1() {
        return getStringWithDefaultValueQuote("user_city_1");
    }
    public void setSpUserCity_2(String city_2) {
        addString("user_city_2", city_2);
    }
    public String getSpUserCity_2() {
        return getStringWithDefaultValueQuote("user_city_2");
    }
    public void setSpUserSignature(String signature) {
        addString("user_signature", signature);
    }

    public String getSpUserSignature() {
        return getStringWithDefaultValueQuote("user_signature");
    }
    public void setSpUserSinaReason(String signature) {
        addString("sina_reason", signature);
    }
    public void setSpUserVip(String userId) {
        addString("user_star_vip", userId);
    }
    public String getSpUserVip() {
        return getStringWithDefaultValue0("user_star_vip");
    }
    public void setSpHeadPicture(String headpic) {
        addString("user_head_picture", headpic);
    }
    public String getSpHeadPicture() {
        // Passes "-1" as the fallback value to getString, as getSpChatFrame does, instead of using
        // the default-returning helpers.
        return getString("user_head_picture", "-1");
    }
    public void setSpChatFrame(String cf) {
        addString("user_chat_frame", cf);
    }
    public String getSpChatFrame() {
        return getString("user_chat_frame", "-1");
    }
    public void setSpDetective(String str) {
        addString("user_detective", str);
    }
    public String getSpDetective() {
        return getStringWithDefaultValueQuote("user_detective");
    }
    public void setSpVipLevelName(String str) {
        addString("user_vip_level_name", str);
    }
    public String getSpVipLevelName() {
        return getStringWithDefaultValueQuote("user_vip_level_name");
    }
    public void setSpBalance(String str) {
        addString("user_balance", str);
    }
    public String getSpBalance() {
        return getStringWithDefaultValue0("user_balance");
    }
    public void setSpLotterynums(String str) {
        addString("user_lotterynums", str);
    }
    public String getSpLotterynums() {
        return getStringWithDefaultValue0("user_lotterynums");
    }
    public int getLotteryNumbs() {
        // Converts the stored lottery text with StringUtil.string2int; the count is only ever
        // written as a string through setSpLotterynums.
        return StringUtil.string2int(getSpLotterynums());
    }
    public void setSpStarNums(String str) {
        addString("user_star_nums", str);
    }
    public String getSpStarNums() {
        return getStringWithDefaultValue0("user_star_nums");
    }
    public int getStarnums() {
        // Same text-to-int conversion as getLotteryNumbs, applied to user_star_nums.
        return StringUtil.string2int(getSpStarNums());
    }
    public void setSpUserSPECIAL(String str) {
        addString("user_special", str);
    }
    public String getSpUserSPECIAL() {
        return getStringWithDefaultValue0("user_special");
    }
    public void setSpUserGOLD(String str) {
        addString("user_gold", str);
    }
    public String getSpUserGOLD() {
        return getStringWithDefaultValue0("user_gold");
    }
    public String getSpUserSinaReason() {
        return getStringWithDefaultValueQuote("sina_reason");
    }
    public void setSpMedalRank(String rank) {
        addString("current_medal_rank", rank);
    }

    public String getSpMedalRank() {
        return getStringWithDefaultValueQuote("current_medal_rank");
    }

    public void setSpLevelV(String rank) {
        // Per-user key like make_qudian_notice: the rank is saved under current_v_rank with the
        // user id appended, and the getter builds the same key.
        addString("current_v_rank"+ getSpUserId(), rank);
    }

    public String getSpLevelV() {
        return getStringWithDefaultValueQuote("current_v_rank"+ getSpUserId());
    }


    public void setSpUserLBS(String postion) {
        addString("menu_user_position", postion);
    }
    public String getSpUserLBS() {
        // Position text is stored under menu_user_position and read with the 0-variant default.
        return getStringWithDefaultValue0("menu_user_position");
    }

    public void setSpUserIsNeedUpdateHomepageUserid(String isneedupdate_homepage) {
        addString("is_need_update_homepage_userid", isneedupdate_homepage);
    }
    public String getSpUserIsNeedUpdateHomepageUserid() {
        return getStringWithDefaultValue0("is_need_update_homepage_userid");
    }

    public void setSpCurLableId(String id){
        addString("cur_lableid", id);
    }
    public String getSpCurLableId(){
        return getStringWithDefaultValueQuote("cur_lableid");
    }
    public void setSpCurLableName(String name){
        addString("cur_lablename", name);
    }
    public String getSpCurLableName(){
        return getStringWithDefaultValueQuote("cur_lablename");
    }


    public void setLastGetexperienceCardTime(String lasttime){
        addString("last_getexperience_card_time",lasttime);
    }
    public String getLastGetexperienceCardTime(){
        return getStringWithDefaultValueQuote("last_getexperience_card_time");
    }
    public void setNewLastTime(String lasttime){
        addString("new_last_time",lasttime);
    }
    public String getNewLastTime(){
        return getStringWithDefaultValueQuote("new_last_time");
    }

    public void setMessageLastTime(String lasttime){
        addString("message_last_time",lasttime);
    }
    public String getMessageLastTime(){
        return getStringWithDefaultValueQuote("message_last_time");
    }

    public void setWatchDepositLastTime(String lasttime){
        addString("watch_deposit_last_time",lasttime);
    }
    public String getWatchDepositLastTime(){
        return getStringWithDefaultValueQuote("watch_deposit_last_time");
    }

    public void setActiveTime(String time){
        addString("active_time",time);
    }

    public String getActiveTime(){
        return getStringWithDefaultValueQuote("active_time");
    }

    public void setReflashNewsList(String is)
    {
        addString("relfash_news_liset",is);
    }

    public String getReflashNewsList() {
        return getStringWithDefaultValue0("relfash_news_liset");
    }

    public void setUnReadMessage(String unReadMessage)
    {
        addString("UN_READ_MESSAGE",unReadMessage);
    }

    public String getUnReadMessage()
    {
        return getStringWithDefaultValue0("UN_READ_MESSAGE");
    }

    public void setShareNoticeRegister(String versionName) {
        addString("share_notice_register", versionName);
    }

    public String getPublishOneTimeWarm() {
        return getStringWithDefaultValueQuote("publish_one_time_warm");
    }

    public void setPublishOneTimeWarm(String versionName) {
        addString("publish_one_time_warm", versionName);
    }

    public String getPublisherAddluckNotic() {
        return getStringWithDefaultValueQuote("publish_addluck_notice");
    }

    public void setPublisherAddluckNotic(String versionName) {
        addString("publish_addluck_notice", versionName);
    }

    public String getPublisherStarNotic() {
        return getStringWithDefaultValueQuote("publish_star_notice");
    }

    public void setPublisherStarNotic(String versionName) {
        addString("publish_star_notice", versionName);
    }

    public String getShareNoticeRegister() {
        return getStringWithDefaultValueQuote("share_notice_register");
    }

    public void setShowQudianNotice(String versionName) {
        // Per-user key; isNoticeShowQudian is the reader and writer that relies on it for its
        // daily check.
        addString("publish_one_time_show_qudian"+ getSpUserId(), versionName);
    }

    public String getShowQudianNotice() {
        return getStringWithDefaultValueQuote("publish_one_time_show_qudian"+ getSpUserId());
    }

    public void setRepingNetWrok(String is ) {
        // Per-user timestamp key used in this class only by isRepingNetwork.
        addString("need_reping_network"+ getSpUserId(), is);
    }

    public String getRepingNetWrok() {
        return getStringWithDefaultValueQuote("need_reping_network"+ getSpUserId());
    }

    /**
     * Returns true and stores now when no stamp exists yet. Otherwise compareDate(now, stored)
     * decides: false leaves the stamp as it is and returns false, while true overwrites it with
     * now and returns true. Because the stamp is rewritten on every true answer, a second call
     * right after a true call compares against the fresh stamp.
     */
    public boolean isNoticeShowQudian(){
        boolean flg = true;
        if(StringUtil.isEmpty(getShowQudianNotice())){
            setShowQudianNotice(DateUtil.getNowDate());
        }else{
            if(!DateUtil.compareDate(DateUtil.getNowDate(), getShowQudianNotice())){
                flg = false;
            }
            else
            {
                setShowQudianNotice(DateUtil.getNowDate());
            }
        }
        return flg;

    }

    /**
     * 10分钟重新访问一次网络
     * @return
     */
    public boolean isRepingNetwork() {
        boolean flg = true;
        if(StringUtil.isEmpty(getRepingNetWrok())){
            setRepingNetWrok(DateUtil.getNowDate());
        }else{
            // compareSecond gets now and the stored stamp, and the stamp is refreshed only when
            // the result exceeds 600. Example: a result of 601 rewrites the stamp and returns
            // true, while 600 or less returns false and keeps the old stamp, so the window counts
            // from the last true answer.
            long time = DateUtil.compareSecond(DateUtil.getNowDate(), getRepingNetWrok());
            if(600L < time){

                setRepingNetWrok(DateUtil.getNowDate());
            }
            else
            {
                flg = false;
            }
        }
        return flg;
    }

    /**
     * 1天提醒一次分享注册
     */
    public boolean isNoticeRegisterWithShare() {
        // Same empty-then-compareDate flow as isNoticeShowQudian, but share_notice_register has no
        // user id appended, so one stamp serves every account on the device.
        boolean flg = true;
        if(StringUtil.isEmpty(getShareNoticeRegister())){
            setShareNoticeRegister(DateUtil.getNowDate());
        }else{

            if(!DateUtil.compareDate(DateUtil.getNowDate(), getShareNoticeRegister())){

                flg = false;
            }
            else
            {
                setShareNoticeRegister(DateUtil.getNowDate());
            }
        }
        return flg;
    }
    /**
     * Same date-gated pattern on publish_one_time_warm; as with the other checks, getting a true
     * answer also rewrites the stamp.
     */
    public boolean isOneTimeInDayWarm() {
        boolean flg = true;
        if(StringUtil.isEmpty(getPublishOneTimeWarm())){
            setPublishOneTimeWarm(DateUtil.getNowDate());
        }else{

            if(!DateUtil.compareDate(DateUtil.getNowDate(), getPublishOneTimeWarm())){

                flg = false;
            }
            else
            {
                setPublishOneTimeWarm(DateUtil.getNowDate());
            }
        }
        return flg;
    }

    public static boolean isBindMobile(Context context){

        // Goes through the default-name getInstance overload and reads user_device_mobile,
        // returning true only when the stored text is exactly "1".
        return "1".equals(getInstance(context).getSpUserDeviceMobile());
    }


    //加运警告提示
    public boolean isPublisherAddLuckNotice() {
        // Uses publish_addluck_notice with the same empty-then-compareDate flow as the other
        // reminder checks.
        boolean flg = true;
        if(StringUtil.isEmpty(getPublisherAddluckNotic())){
            setPublisherAddluckNotic(DateUtil.getNowDate());
        }else{

            if(!DateUtil.compareDate(DateUtil.getNowDate(), getPublisherAddluckNotic())){

                flg = false;
            }
            else
            {
                setPublisherAddluckNotic(DateUtil.getNowDate());
            }
        }
        return flg;

    }

    /*
	* 发布留言条数提示
	* */
    public boolean isPublisherStarNotice() {
        // Mirror of isPublisherAddLuckNotice on publish_star_notice; both keys are device-wide,
        // not per user.
        boolean flg = true;
        if(StringUtil.isEmpty(getPublisherStarNotic())){
            setPublisherStarNotic(DateUtil.getNowDate());
        }else{

            if(!DateUtil.compareDate(DateUtil.getNowDate(), getPublisherStarNotic())){

                flg = false;
            }
            else
            {
                setPublisherStarNotic(DateUtil.getNowDate());
            }
        }
        return flg;
    }

    /**
     * Flag text for is_need_red_point; clearSpUserInfo resets this key as part of the account
     * reset.
     */
    public void setIsNeedReadPoint(String string) {
        addString("is_need_red_point", string);
    }
    public String getIsNeedReadPoint() {
        return getStringWithDefaultValueQuote("is_need_red_point");
    }

    public void setIsNeedLoadDespData(String string) {
        addString("is_need_load_desp_data", string);
    }
    public String getIsNeedLoadDespData() {
        return getStringWithDefaultValueQuote("is_need_load_desp_data");
    }

    public void setIsHasNewQudian(String string) {
        addString("is_has_new_qudian", string);
    }
    public String getIsHasNewQudian() {
        return getStringWithDefaultValueQuote("is_has_new_qudian");
    }
    public void setWatchEaringLastTime(String audittime) {
        addString("watch_earing_last_time", audittime);
    }
    public String getWatchEaringLastTime() {
        return getStringWithDefaultValueQuote("watch_earing_last_time");
    }
    public void setTempShowIDShare(String audittime) {
        addString("temp_show_id_share", audittime);
    }
    public String getTempShowIDShare() {
        return getStringWithDefaultValueQuote("temp_show_id_share");
    }

    /**
     * The key comes from PreferenceCode, which clearSpUserInfo also uses, so the getter, setter
     * and reset all refer to the same constant.
     */
    public String getIsNeedLoad96() {
        return getStringWithDefaultValueQuote(PreferenceCode.IS_NEED_LOAD_96);
    }
    public void setIsNeedLoad96(String string) {
        addString(PreferenceCode.IS_NEED_LOAD_96, string);
    }

    public String getIsNeedShowQuDiaglog() {
        return getStringWithDefaultValueQuote("is_need_show_qu_dialog");
    }
    public void setIsNeedShowQuDiaglog(String string) {
        addString("is_need_show_qu_dialog", string);
    }

    public String getIsShowFristPayDiaglog() {
        // Read with the 0-variant default, unlike IS_NEED_LOAD_96 above, which uses the Quote
        // variant.
        return getStringWithDefaultValue0(PreferenceCode.IS_SHOW_FRIST_PAY_ADV);
    }
    public void setIsShowFristPayDiaglog(String string) {
        addString(PreferenceCode.IS_SHOW_FRIST_PAY_ADV, string);
    }

    public String getLastPostTime(){
        return  getStringWithDefaultValueQuote("last_post_time");
    }
    public void setLastPostTime(String string){
        addString("last_post_time",string);
    }

    public String getIsNeedShowGetQudianRedPoint() {
        return getStringWithDefaultValueQuote(PreferenceCode.IS_NEED_SHOW_GET_QUDIAN_RED_POINT);
    }
    public void setIsNeedShowGetQudianRedPoint(String string) {
        addString(PreferenceCode.IS_NEED_SHOW_GET_QUDIAN_RED_POINT, string);
    }

    public String getStartPublishShareIndex() {
        // publisher_start_select_share is not in clearSpUserInfo, so the stored index outlasts the
        // account reset.
        return getStringWithDefaultValueQuote("publisher_start_select_share");
    }
    public void setStartPublishShareIndex(String string) {
        addString("publisher_start_select_share", string);
    }
}
