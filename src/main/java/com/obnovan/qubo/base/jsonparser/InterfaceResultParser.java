/*
 * Turns raw HTTP response text into typed value objects with Gson. Two lookup methods pick a
 * target class from a request id string: getResponseBodyFromJson casts its result to
 * ResponseBodyBase and getResultBodyFromJson to CommonResultBody. Many ids appear in both tables,
 * so a caller must use the method whose base type it expects. After a successful parse, both
 * lookup methods and the video reply parser replace the object's header with whatever the
 * inherited processResult returns for it. The other helpers parse one fixed type each, or build a
 * form map from a user object, and each call builds its own Gson with no shared state in this
 * class.
 */
package com.obnovan.qubo.base.jsonparser;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obnovan.buildconfig.LogApp;
import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResponseBodyBase;
import com.obnovan.qubo.vo.InsigniaLeveVo.RankVipListBody;
import com.obnovan.qubo.vo.PayRecoder.PayRecoderBody;
import com.obnovan.qubo.vo.SoftVoBody;
import com.obnovan.qubo.vo.UpdatePasswordBody;
import com.obnovan.qubo.vo.UploadUserPhotoResultVo;
import com.obnovan.qubo.vo.active_vo.ActiveListBody;
import com.obnovan.qubo.vo.active_vo.EnterActiveBody;
import com.obnovan.qubo.vo.app_start_pic.AppStartPicBody;
import com.obnovan.qubo.vo.banner.BannerListBody;
import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.best_cdn.CdnListBody;
import com.obnovan.qubo.vo.check_isPay.CheckIsPayBody;
import com.obnovan.qubo.vo.deposit.DepositBody;
import com.obnovan.qubo.vo.focus_vo.FocusActionBody;
import com.obnovan.qubo.vo.lbs_vo.UploadLBSBody;
import com.obnovan.qubo.vo.lottory_vo.LottoryBody;
import com.obnovan.qubo.vo.member_center.MemberCenterBody;
import com.obnovan.qubo.vo.member_recoder.MemberRecoderBody;
import com.obnovan.qubo.vo.message_vo.MessageListBody;
import com.obnovan.qubo.vo.mine_notice.MineNoticeBody;
import com.obnovan.qubo.vo.mine_qudian.MineQudianBody;
import com.obnovan.qubo.vo.msg_vo.MsgNotificationSetBody;
import com.obnovan.qubo.vo.new_active_list_vo.NewActiveListBody;
import com.obnovan.qubo.vo.news_rules_vo.NewsRulesBody;
import com.obnovan.qubo.vo.pay_vo.PayBody;
import com.obnovan.qubo.vo.post_active.PostActiveBody;
import com.obnovan.qubo.vo.praised_share_comment_vo.PraiseShareCommentBody;
import com.obnovan.qubo.vo.prop_vo.PropBody;
import com.obnovan.qubo.vo.prop_vo.PropListBody;
import com.obnovan.qubo.vo.prop_vo.PropVo;
import com.obnovan.qubo.vo.push_vo.PushMessageVo;
import com.obnovan.qubo.vo.push_vo.XmppMessageVo;
import com.obnovan.qubo.vo.quwen.QuwenListBody;
import com.obnovan.qubo.vo.rand_nickname_vo.RandNicknameBody;
import com.obnovan.qubo.vo.reds.reds_notice_vo.RedsNoticeBody;
import com.obnovan.qubo.vo.reds.reds_video_vo.RedsVideoListBody;
import com.obnovan.qubo.vo.reds.reds_watchs_vo.RedsAddWatchsBody;
import com.obnovan.qubo.vo.register_vo.RegistResultBody;
import com.obnovan.qubo.vo.star_exchage.StarExchageBody;
import com.obnovan.qubo.vo.suggestfollow_vo.SuggestFollowUserListBody;
import com.obnovan.qubo.vo.unReadMessageBody.UnReadMessageBody;
import com.obnovan.qubo.vo.user_vo.UserBody;
import com.obnovan.qubo.vo.user_vo.UserListBody;
import com.obnovan.qubo.vo.user_vo.UserVo;
import com.obnovan.qubo.vo.verificate_auth_vo.VerificateAuthBody;
import com.obnovan.qubo.vo.video.comment_vo.VideoCommentBody;
import com.obnovan.qubo.vo.video.hearBeat_vo.HeartBeatBody;
import com.obnovan.qubo.vo.video.preview_vo.PreviewListBody;
import com.obnovan.qubo.vo.video.quit_vo.QuitLiveBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoListBody;
import com.obnovan.qubo.vo.wealfare.WelfareRecoderBody;
import com.obnovan.qubo.vo.xmpp_vo.XmppBody;
import com.testin.agent.TestinAgent;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Holds only static methods; the header post-processing they rely on, processResult, is inherited
 * from InterfaceResultParserBase.
 */
public class InterfaceResultParser extends InterfaceResultParserBase {

    /**
     * Returns a parsed body or null. Null comes back when the text is empty, when apiid matches no
     * case, or when parsing or the cast throws. apiid must be non-null, because a Java switch on a
     * null String throws NullPointerException before any case is tried.
     */
    public static ResponseBodyBase getResponseBodyFromJson(Context context, String apiid,
            String httpResult) {
        // An empty response skips all work and falls through to the final return null, so callers
        // never see an exception for empty input.
        if (!StringUtil.isEmpty(httpResult)) {
            // Stays null unless fromJson succeeds; the null check after the try relies on this
            // default to tell a failed parse from a good one.
            ResponseBodyBase responseBodyBase = null;
            Gson gson = new Gson();
            // Stays null for any id not listed below; the later type check then skips parsing and
            // the method returns null.
            java.lang.reflect.Type type = null;
            // the response body type depends on the request id
            switch (apiid) {
            // Example: apiid "F00.101" selects UserListBody, so fromJson builds a UserListBody,
            // which is returned typed as ResponseBodyBase after its header is processed.
            case "F00.101":
                // The empty anonymous subclass is what lets TypeToken capture the class; getType
                // then yields the Type that fromJson uses to pick the target class.
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.102":
                type = new TypeToken<WelfareRecoderBody>() {
                }.getType();
                break;
            case "F00.106":
                type = new TypeToken<StarExchageBody>() {
                }.getType();
                break;
            case "F00.107":
                type = new TypeToken<BannerListBody>() {
                }.getType();
                break;
            // Several ids share one body class, so adding an id that returns an existing shape
            // needs only a new case pointing at that class.
            case "F00.109":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.110":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.111":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.05":
                type = new TypeToken<SuggestFollowUserListBody>() {
                }.getType();
                break;
            case "F00.10":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.12":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.18":
                type = new TypeToken<VideoCommentBody>() {
                }.getType();
                break;
            case "F00.19":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.20":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.21":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.25":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.26":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.34":
                type = new TypeToken<PreviewListBody>() {
                }.getType();
                break;
            case "F00.42":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.43":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.44":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.45":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.46":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.48":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.52":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.53":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.55":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.56":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.57":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.58":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.61":
                type = new TypeToken<NewActiveListBody>() {
                }.getType();
                break;
            case "F00.63":
                type = new TypeToken<QuwenListBody>() {
                }.getType();
                break;
            case "F00.64":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.65":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.66":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.67":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            // This id maps to PropVo here, while getResultBodyFromJson maps the same id to
            // PropBody, so the resulting class depends on which method the caller uses.
            case "F00.68":
                type = new TypeToken<PropVo>() {
                }.getType();
                break;
            case "F00.69":
                type = new TypeToken<RankVipListBody>() {
                }.getType();
                break;
            case "F00.70":
                type = new TypeToken<PropListBody>() {
                }.getType();
                break;
            case "F00.72":
                type = new TypeToken<MessageListBody>() {
                }.getType();
                break;
            case "F00.73":
                type = new TypeToken<PropListBody>() {
                }.getType();
                break;
            case "F00.74":
                type = new TypeToken<MemberRecoderBody>() {
                }.getType();
                break;
            case "F00.80":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.82":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.87":
                type = new TypeToken<DepositBody>() {
                }.getType();
                break;
            case "F00.88":
                type = new TypeToken<PayRecoderBody>() {
                }.getType();
                break;
            case "F00.89":
                type = new TypeToken<DepositBody>() {
                }.getType();
                break;
            case "F00.91":
                type = new TypeToken<MineQudianBody>() {
                }.getType();
                break;
            case "F00.97":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.99":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;

            // Unknown ids leave type null on purpose; nothing is parsed and no error is reported
            // for them.
            default:
                break;
            }
            // Only reached with non-empty text and a known id; every path inside this block
            // returns, so the outer return null serves only the empty-text and unknown-id cases.
            if (type != null) {
                try {
                    // The cast sits inside the try, so a ClassCastException from a result class
                    // that does not extend ResponseBodyBase is caught by the same handler as a
                    // JSON syntax error, and the result stays null.
                    responseBodyBase = (ResponseBodyBase) gson.fromJson(httpResult, type);
                } catch (Exception e) {
                    // The report call has its own try so that a failure while reporting, including
                    // a null context, cannot escape the parse handler. The raw response text is
                    // passed as the report message.
                    try {
                        TestinAgent
                                .uploadException(context.getApplicationContext(), httpResult,
                                        new Throwable("exception_gson.fromjson:"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // Logs the request id joined to the raw text with an underscore, so a log line
                    // shows which id's response failed to parse.
                    LogApp.e("error", "解析异常:" + apiid + "_" + httpResult);
                }
                // Only a successfully parsed object gets its header replaced; a failed parse skips
                // this and null is returned.
                if (responseBodyBase != null) {
                    // The header read from the JSON goes into processResult together with the
                    // context, and whatever it returns replaces the parsed header on the same
                    // object before the caller sees it.
                    responseBodyBase.setHeader(processResult(context, responseBodyBase.getHeader()));
                }
                // Returns inside the block, so a known id with a failed parse yields null here,
                // not at the final return.
                return responseBodyBase;
            }
        }
        // Reached for empty text or an id with no case.
        return null;
    }

    /**
     * Works like getResponseBodyFromJson, with its own id table and results cast to
     * CommonResultBody. It returns null for empty text, an unmatched id or a failed parse or cast,
     * and it also needs a non-null apiid for the switch.
     */
    public static CommonResultBody getResultBodyFromJson(Context context, String apiid,
            String httpResult) {
        if (!StringUtil.isEmpty(httpResult)) {
            // Null default lets the later check separate a successful parse from a caught failure.
            CommonResultBody commonResultBody = null;
            Gson gson = new Gson();
            // Left null for ids with no case, which makes the method return null without parsing.
            java.lang.reflect.Type type = null;
            // the result body type depends on the request id
            switch (apiid) {
            // Example: apiid "F00.100" selects LottoryBody, which is parsed and then returned
            // typed as CommonResultBody with its header processed.
            case "F00.100":
                type = new TypeToken<LottoryBody>() {
                }.getType();
                break;
            // Ids whose response carries nothing beyond the common fields parse straight into
            // CommonResultBody itself.
            case "F00.103":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.104":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.105":
                type = new TypeToken<PropBody>() {
                }.getType();
                break;
            case "F00.106":
                type = new TypeToken<StarExchageBody>() {
                }.getType();
                break;
            case "F00.107":
                type = new TypeToken<BannerListBody>() {
                }.getType();
                break;
            case "F00.108":
                type = new TypeToken<AppStartPicBody>() {
                }.getType();
                break;
            case "F00.112":
                type = new TypeToken<CheckIsPayBody>() {
                }.getType();
                break;
            case "F00.01":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.02":
                type = new TypeToken<UploadLBSBody>() {
                }.getType();
                break;
            case "F00.03":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.04":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.06":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.07":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.08":
                type = new TypeToken<RegistResultBody>() {
                }.getType();
                break;
            // Ids such as this one also appear in getResponseBodyFromJson with the same class, so
            // either method parses the text into the same class and differs only in the declared
            // return type.
            case "F00.10":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.11":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.12":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.13":
                type = new TypeToken<FocusActionBody>() {
                }.getType();
                break;
            case "F00.14":
                type = new TypeToken<VideoBody>() {
                }.getType();
                break;
            case "F00.15":
                type = new TypeToken<PraiseShareCommentBody>() {
                }.getType();
                break;
            case "F00.16":
                type = new TypeToken<QuitLiveBody>() {
                }.getType();
                break;
            case "F00.17":
                type = new TypeToken<HeartBeatBody>() {
                }.getType();
                break;
            case "F00.18":
                type = new TypeToken<VideoCommentBody>() {
                }.getType();
                break;
            case "F00.19":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.22":
                type = new TypeToken<UpdatePasswordBody>() {
                }.getType();
                break;
            case "F00.23":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.24":
                type = new TypeToken<MsgNotificationSetBody>() {
                }.getType();
                break;
            case "F00.30":
                type = new TypeToken<XmppBody>() {
                }.getType();
                break;
            case "F00.31":
                type = new TypeToken<SoftVoBody>() {
                }.getType();
                break;
            case "F00.32":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.33":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.35":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.36":
                type = new TypeToken<VerificateAuthBody>() {
                }.getType();
                break;
            case "F00.37":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.38":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.39":
                type = new TypeToken<RandNicknameBody>() {
                }.getType();
                break;
            case "F00.40":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.41":
                type = new TypeToken<UserBody>() {
                }.getType();
                break;
            case "F00.44":
                type = new TypeToken<VideoListBody>() {
                }.getType();
                break;
            case "F00.47":
                type = new TypeToken<RedsNoticeBody>() {
                }.getType();
                break;
            case "F00.49":
                type = new TypeToken<RedsVideoListBody>() {
                }.getType();
                break;
            case "F00.50":
                type = new TypeToken<RedsAddWatchsBody>() {
                }.getType();
                break;
            case "F00.51":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.54":
                type = new TypeToken<ActiveListBody>() {
                }.getType();
                break;
            case "F00.57":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.59":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.60":
                type = new TypeToken<NewsRulesBody>() {
                }.getType();
                break;
            case "F00.62":
                type = new TypeToken<EnterActiveBody>() {
                }.getType();
                break;
            case "F00.64":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.67":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            // The same id maps to PropVo in getResponseBodyFromJson, so the two methods build
            // different classes for identical text.
            case "F00.68":
                type = new TypeToken<PropBody>() {
                }.getType();
                break;
            case "F00.69":
                type = new TypeToken<RankVipListBody>() {
                }.getType();
                break;
            case "F00.71":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.75":
                type = new TypeToken<PayBody>() {
                }.getType();
                break;
            case "F00.77":
                type = new TypeToken<PayBody>() {
                }.getType();
                break;
            case "F00.78":
                type = new TypeToken<PayBody>() {
                }.getType();
                break;
            case "F00.79":
                type = new TypeToken<UserListBody>() {
                }.getType();
                break;
            case "F00.81":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.83":
                type = new TypeToken<MineQudianBody>() {
                }.getType();
                break;
            case "F00.84":
                type = new TypeToken<UnReadMessageBody>() {
                }.getType();
                break;
            case "F00.85":
                type = new TypeToken<MemberCenterBody>() {
                }.getType();
                break;
            case "F00.86":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.90":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.91":
                type = new TypeToken<MineQudianBody>() {
                }.getType();
                break;
            case "F00.92":
                type = new TypeToken<CommonResultBody>() {
                }.getType();
                break;
            case "F00.93":
                type = new TypeToken<CdnListBody>() {
                }.getType();
                break;
            case "F00.96":
                type = new TypeToken<MineNoticeBody>() {
                }.getType();
                break;
            case "F00.98":
                type = new TypeToken<PostActiveBody>() {
                }.getType();
                break;

            // Unlisted ids are not parsed and produce no log or report.
            default:
                break;
            }
            // Every path inside this block returns, leaving the outer return null for empty text
            // and unknown ids.
            if (type != null) {
                try {
                    // A result class that does not extend CommonResultBody fails the cast inside
                    // the try, so the handler below catches it and the method returns null.
                    commonResultBody = (CommonResultBody) gson.fromJson(httpResult, type);
                } catch (Exception e) {
                    // Reporting is wrapped separately so that an exception from the report call,
                    // such as one caused by a null context, is only printed and the method still
                    // goes on to log and return.
                    try {
                        TestinAgent
                                .uploadException(context.getApplicationContext(), httpResult,
                                        new Throwable("exception_gson.fromjson:"));
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                    // The log line carries the request id and the raw response so a failed parse
                    // can be traced to its request.
                    LogApp.e("error", "解析异常:" + apiid + "_" + httpResult);
                }

                // Header processing runs only on a parsed object; after a caught failure the value
                // is still null and this is skipped.
                if (commonResultBody != null) {
                    // The parsed header goes into processResult with the context, and the value it
                    // returns replaces the header on this object.
                    commonResultBody
                            .setHeader(processResult(context, commonResultBody.getHeader()));
                }
                // A known id whose parse failed returns null from here.
                return commonResultBody;
            }
        }
        // Reached only when the text is empty or the id matched no case.
        return null;
    }

    /**
     * Builds form fields from a user object. Each field is added only when the user has a
     * non-empty value for it, so empty values are left out, not sent blank. userVo must not be
     * null, since its getters are called without a check.
     */
    public static HashMap<String, String> getCompleteUserInfoBodyMap(UserVo userVo) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Example: nickname "abc" with an empty sex gives a map holding only nickname=abc.
        if (!StringUtil.isEmpty(userVo.getNickname())) {
            map.put("nickname", userVo.getNickname());
        }
        // Sex is added under the key "sex" only when it has a value.
        if (!StringUtil.isEmpty(userVo.getSex())) {
            map.put("sex", userVo.getSex());
        }
        // Returns an empty map, never null, when both values are empty.
        return map;
    }

    /**
     * Parses a photo upload reply with no context and no header processing; returns null for empty
     * text or any parse failure.
     */
    public static UploadUserPhotoResultVo getUploadUserPhotoResultFromJson(String httpResult) {
        UploadUserPhotoResultVo uploadUserPhotoResultVo = null;
        if (!StringUtil.isEmpty(httpResult)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<UploadUserPhotoResultVo>() {
            }.getType();
            try {
                // Any exception from fromJson is caught and dropped, so the caller can only detect
                // failure by checking for null.
                uploadUserPhotoResultVo = (UploadUserPhotoResultVo) gson.fromJson(httpResult, type);
            } catch (Exception e) {
            }
        }
        // Still null here for empty input or a caught failure.
        return uploadUserPhotoResultVo;
    }

    /**
     * Parses a reply list into VideoCommentBody and runs the same header step as the lookup
     * methods. Unlike them it has no try, so an exception thrown by fromJson on malformed text
     * reaches the caller. It returns null only for empty text or a null parse result.
     */
    public static VideoCommentBody getViedeoReplyListFromJson(Context context, String httpResult) {
        VideoCommentBody body = null;
        if (!StringUtil.isEmpty(httpResult)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<VideoCommentBody>() {
            }.getType();
            // No id lookup is needed because this method always targets VideoCommentBody.
            body = (VideoCommentBody) gson.fromJson(httpResult, type);
            // Gson can yield null, so the header step runs only on a real object.
            if (body != null) {
                // processResult receives the parsed header with the context, and its return value
                // replaces that header on the body.
                body.setHeader(processResult(context, body.getHeader()));
            }
        }
        return body;
    }

    /**
     * Parses push message text. It returns null for empty text or any parse failure, since the
     * catch below drops the exception.
     */
    public static PushMessageVo getPushMessageVoFromJson(String httpResult) {
        PushMessageVo vo = null;
        if (!StringUtil.isEmpty(httpResult)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<PushMessageVo>() {
            }.getType();
            try {
                // No cast is needed here because the Type's class matches the declared variable.
                vo = gson.fromJson(httpResult, type);
            } catch (Exception e) {
            }
        }
        return vo;
    }

    /**
     * Parses the action parameter of an XMPP message. Empty input returns null, and without a try
     * an exception thrown by fromJson on malformed text reaches the caller.
     */
    public static XmppMessageVo getXmppMessageVoFromJson(String actionParam) {
        XmppMessageVo vo = null;
        if (!StringUtil.isEmpty(actionParam)) {
            Gson gson = new Gson();
            java.lang.reflect.Type type = new TypeToken<XmppMessageVo>() {
            }.getType();
            // The result is returned as Gson produced it, with no header handling.
            vo = gson.fromJson(actionParam, type);
        }
        return vo;
    }
}
