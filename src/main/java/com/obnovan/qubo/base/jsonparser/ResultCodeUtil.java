/*
 * Maps the result code string from a server response header to a message for the user, and holds
 * the code values as constants. Codes are short strings: "1" means success and the errors are
 * negative numbers. processResult in InterfaceResultParserBase is the caller in view: it reads
 * REQUEST_TOKEN_OUTTIME and REQUEST_NOT_LOGIN to decide whether to show the re-login dialog, and
 * it stores the text from getCommonResult back into the header's result field. The instance keeps
 * no state, so every call depends only on its argument.
 */
package com.obnovan.qubo.base.jsonparser;

import com.obnovan.network.androidnetwork.util.StringUtil;
import com.obnovan.paging.vo.ResultHeaderVo;

public class ResultCodeUtil {
	/**
	 * Compared with exact String equality against the server's result field, so "1" and " 1" are
	 * different codes.
	 */
	public static final String SUCCESS = "1";
	public static final String REQUEST_TYPE_ERROR = "-2";
	public static final String REQUEST_JSON_ERROR = "-1";
	public static final String REQUEST_EXEC_ERROR = "-3";
	public static final String REQUEST_USERID_ERROR = "-4";
	public static final String REQUEST_PARAM_TYPE_EMPTY = "-5";
	public static final String REQUEST_USER_NOT_EXISTS = "-6";

	public static final String REQUEST_FRIENDID_ERROR = "-7";
	public static final String REQUEST_TIMES_USED = "-8";
	public static final String REQUEST_USER_DELETE = "-9";

	public static final String REQUEST_PASSWORD_ERROR = "-10";

	public static final String REQUEST_MOBILE_ERROR = "-11";
	public static final String REQUEST_TOKEN_EMPTY = "-12";
	public static final String REQUEST_FRIEND_IN_BLACKE_LIST = "-13";

	public static final String REQUEST_CODE_ERROR = "-14";

	public static final String REQUEST_SRC_ERROR = "-15";

	public static final String REQUEST_MOBILE_HAD_BOUND = "-16";
	public static final String REQUEST_MOBILE_CHECK_OUTTIME = "-17";
	/**
	 * One of the two codes that make processResult open the re-login dialog.
	 */
	public static final String REQUEST_TOKEN_OUTTIME = "-18";

	public static final String REQUEST_REQUEST_NO_ACCESS = "-19";
	public static final String REQUEST_USERID_MOBILE_HAD_BOUND = "-20";
	public static final String REQUEST_REQUEST_CONTENT_ERROR = "-21";
	public static final String REQUEST_MOBILE_NO_REGISTER = "-22";
	public static final String REQUEST_SHOW_ID_ERROR = "-23";

	public static final String REQUEST_SHOW_JOINTYPE_ERROR = "-24";
	public static final String REQUEST_SHOW_OVER = "-25";

	public static final String REQUEST_NETWORK_ERROR = "-26";

	public static final String REQUEST_APP_TOKEN_ERROR = "-27";
	public static final String REQUEST_APP_UID_EMPTY_ERROR = "-28";
	public static final String REQUEST_APP_TYPE_ERROR = "-29";

	public static final String REQUEST_SYS_DATETIME_ERROR = "-30";
	public static final String REQUEST_SMS_CODE_OUTTIME = "-31";
	public static final String REQUEST_LABELID_ERROR = "-32";
	public static final String REQUEST_COMMENT_ERROR = "-33";

	public static final String REQUEST_RAISE_ERROR = "-34";
	public static final String REQUEST_NICKNAME_REPEAT_ERROR = "-35";
	public static final String REQUEST_SHOW_DELETE = "-36";

	public static final String REQUEST_ACTIVE_NOTEXIST = "-37";
	public static final String REQUEST_ACTIVE_NOT_NOW = "-38";

	public static final String REQUEST_SHOW_DETAIL_ID_ERROR = "-39";

	public static final String REQUEST_PRODUCTID_ERROR = "-40";
	public static final String REQUEST_PRODUCT_MONEY_ERROR = "-41";
	public static final String REQUEST_ACCOUNT_NOT_ENOUGH = "-42";

	public static final String REQUEST_ORDERID_ERROR = "-43";
	public static final String REQUEST_PAY_RESULT_ERROR = "-44";

	public static final String REQUEST_MONEY_ERROR = "-45";
	public static final String REQUEST_SIGN_ERROR = "-46";

	public static final String REQUEST_CASH_APPLY_ACCOUNT_ERROR = "-47";
	public static final String REQUEST_CASH_APPLY_ACCOUNTNAME_ERROR = "-48";
	public static final String REQUEST_CASH_APPLY_BALANCE_ERROR = "-49";

	public static final String REQUEST_PAYTYPE_ERROR = "-50";
	public static final String REQUEST_VIP_CARDID_ERROR = "-51";

	public static final String REQUEST_CASH_APPLY_ING_ERROR = "-52";
	public static final String REQUEST_VIP_ITEM_CODE_ERROR = "-53";
	public static final String REQUEST_VIP_CARD_USED_ERROR = "-54";

	public static final String REQUEST_DONT_FLASH_COMMENT_ERROR = "-55";
	public static final String REQUEST_VIP_CARD_USED="-56";
	public static final String REQUEST_VIP_CARD_OUTTIME="-57";
	
	public static final String REQUEST_HAD_POST="-58";
	
	public static final String REQUEST_SEND_SELFSTAR ="-59";//自己送福星
	public static final String REQUEST_LOTTERY_NOT_ENOUGH ="-60";//抽奖次数不足
	public static final String REQUEST_STAR_NUMS_ERROR ="-61";//福星数量错误
	public static final String REQUEST_STAR_NUMS_NOT_ENOUGH ="-62";//福星不足

	/**
	 * Outside the -1 to -62 sequence, and the second code that opens the re-login dialog.
	 */
	public static final String REQUEST_NOT_LOGIN="-199";//没有登录
	
	/**
	 * Creates the instance on first use without locking; since the object holds no fields, two
	 * instances would return the same messages.
	 */
	public static ResultCodeUtil getInstance() {
		if (instance == null) {
			instance = new ResultCodeUtil();
		}
		return instance;
	}

	private static ResultCodeUtil instance;

	/**
	 * The result field is read as a raw code, so callers must pass the header before its result is
	 * replaced with text.
	 */
	public String getCommonResult(ResultHeaderVo resultVo) {
		// Returned when the header is null, its code is empty, or the code matches no case. For
		// example, "-100" yields this generic retry text.
		String result = "请求失败，请重试";
		if (resultVo != null && !StringUtil.isEmpty(resultVo.getResult())) {

			// A String switch compares with equals, so "-18" matches REQUEST_TOKEN_OUTTIME and
			// returns the other-device message. The order of cases does not affect which one
			// matches.
			switch (resultVo.getResult()) {
			case SUCCESS:
				// Success maps to the code itself, so after processResult stores the result,
				// callers can still compare it with SUCCESS.
				result = SUCCESS;
				break;
			// Codes -2, -1, -3 and -5 all give the same generic invalid-request text, so the user
			// cannot tell these causes apart.
			case REQUEST_TYPE_ERROR:
				result = "无效请求";
				break;
			case REQUEST_JSON_ERROR:
				result = "无效请求";
				break;
			case REQUEST_EXEC_ERROR:
				result = "无效请求";
				break;
			case REQUEST_USERID_ERROR:
				result = "用户ID为空";
				break;
			case REQUEST_PARAM_TYPE_EMPTY:
				result = "无效请求";
				break;
			case REQUEST_USER_NOT_EXISTS:
				result = "用户不存在";

				break;

			case REQUEST_FRIENDID_ERROR:
				result = "好友ID不存在";

				break;
			case REQUEST_TIMES_USED:
				result = "摇摇机会用完啦,明天继续吧";

				break;
			case REQUEST_USER_DELETE:
				result = "因不良内容，此号已封";

				break;
			case REQUEST_PASSWORD_ERROR:
				result = "密码错误";
				break;

			case REQUEST_MOBILE_ERROR:
				result = "手机号错误";
				break;
			// Tells the user to log in again, but processResult does not treat this code as a
			// re-login trigger, so no dialog or redirect follows.
			case REQUEST_TOKEN_EMPTY:
				result = "登录信息已失效，请重新登录";
				break;

			case REQUEST_FRIEND_IN_BLACKE_LIST:
				result = "因不良内容，此人已封号";

				break;
			case REQUEST_CODE_ERROR:
				result = "验证码错误";

				break;
			case REQUEST_SRC_ERROR:
				result = "来源错误";
				break;
			case REQUEST_MOBILE_HAD_BOUND:
				result = "手机号已被注册";
				break;
			case REQUEST_MOBILE_CHECK_OUTTIME:
				result = "今天获取短信密码已超过规定条数,请明天再试";
				break;
			case REQUEST_TOKEN_OUTTIME:
				result = "您的帐号已在其他设备登录，请重新登录";
				break;

			case REQUEST_REQUEST_NO_ACCESS:
				result = "暂无正式直播权限";
				break;

			case REQUEST_USERID_MOBILE_HAD_BOUND:
				result = "您已经注册过手机号";
				break;
			case REQUEST_REQUEST_CONTENT_ERROR:
				result = "评价内容为空";
				break;

			case REQUEST_MOBILE_NO_REGISTER:
				result = "此号码未注册任何帐号，请先注册再登录";
				break;
			case REQUEST_SHOW_ID_ERROR:
				result = "直播ID错误";
				break;
			case REQUEST_SHOW_JOINTYPE_ERROR:
				result = "观看直播类型错误";
				break;
			case REQUEST_SHOW_OVER:
				result = "直播已结束";
				break;

			case REQUEST_NETWORK_ERROR:
				result = "网络状态错误";
				break;
			// Codes -27, -28 and -29 share one third-party login failure message.
			case REQUEST_APP_TOKEN_ERROR:
				result = "第三方登录失败";
				break;
			case REQUEST_APP_UID_EMPTY_ERROR:
				result = "第三方登录失败";
				break;
			case REQUEST_APP_TYPE_ERROR:
				result = "第三方登录失败";
				break;
			// Placed out of numeric order; it still matches only "-55".
			case REQUEST_DONT_FLASH_COMMENT_ERROR:
				result = "歇会儿，别刷屏啦";
				break;

			case REQUEST_SYS_DATETIME_ERROR:
				result = "请正确选择直播时间";
				break;

			case REQUEST_SMS_CODE_OUTTIME:
				result = "验证码已过期";
				break;

			case REQUEST_LABELID_ERROR:
				result = "分类ID错误";
				break;
			case REQUEST_COMMENT_ERROR:
				result = "评论被禁言";
				break;
			case REQUEST_RAISE_ERROR:
				result = "每天只能戳一次哦";
				break;

			case REQUEST_NICKNAME_REPEAT_ERROR:
				result = "此昵称已被占用，换个试试";
				break;
			case REQUEST_SHOW_DELETE:
				result = "视频已经被删除";
				break;

			case REQUEST_ACTIVE_NOTEXIST:
				result = "活动已下架或不存在";
				break;
			case REQUEST_ACTIVE_NOT_NOW:
				result = "非正在进行中的活动";
				break;

			case REQUEST_SHOW_DETAIL_ID_ERROR:
				result = "评论id错误";
				break;

			case REQUEST_PRODUCTID_ERROR:
				result = "产品id错误";
				break;

			case REQUEST_PRODUCT_MONEY_ERROR:
				result = "购买产品金额异常";
				break;

			case REQUEST_ACCOUNT_NOT_ENOUGH:
				result = "购买产品金额不足";
				break;

			case REQUEST_ORDERID_ERROR:
				result = "订单ID错误";
				break;
			case REQUEST_PAY_RESULT_ERROR:
				result = "支付结果错误";
				break;
			case REQUEST_MONEY_ERROR:
				result = "金额错误";
				break;

			case REQUEST_SIGN_ERROR:
				result = "签名错误";
				break;

			case REQUEST_CASH_APPLY_ACCOUNT_ERROR:
				result = " 提现账户错误";
				break;
			case REQUEST_CASH_APPLY_ACCOUNTNAME_ERROR:
				result = "提现账户姓名错误";
				break;
			case REQUEST_CASH_APPLY_BALANCE_ERROR:
				result = "提现账户余额不足";
				break;
			case REQUEST_PAYTYPE_ERROR:
				result = "支付类型错误";
				break;

			case REQUEST_VIP_CARDID_ERROR:
				result = "会员体验卡id错误";
				break;

			case REQUEST_CASH_APPLY_ING_ERROR:
				result = "正在提现申请中";
				break;
			case REQUEST_VIP_ITEM_CODE_ERROR:
				result = "会员特效编码为空";
				break;

			// -56 means the trial card was already used, while -54 below reports a failed attempt
			// to use one; the two messages differ.
			case REQUEST_VIP_CARD_USED:
				result = "体验卡已使用";
				break;
			case REQUEST_VIP_CARD_USED_ERROR:
				result = "会员体验卡使用失败";
				break;
			case REQUEST_VIP_CARD_OUTTIME:
				result = "体验卡已过期";
				break;
			case REQUEST_HAD_POST:
				result = "你已提交过，24小时后可再提";
				break;
			case REQUEST_SEND_SELFSTAR:
				result = "不能给自己赠送福星！";
				break;
			case REQUEST_LOTTERY_NOT_ENOUGH:
				result = "抽奖次数不足";
				break;
			case REQUEST_STAR_NUMS_ERROR:
				result = "对不起，您的福星数量错误";
				break;
			case REQUEST_STAR_NUMS_NOT_ENOUGH:
				result = "福星数量不足";
				break;
				// Because processResult checks resultID rather than this text, it triggers the
				// dialog even though the wording is produced here.
				case REQUEST_NOT_LOGIN:
				result = "您还未登录或登录信息已失效，请重新登录";
				break;

			}
		}
		// Never null: the result is either a message, the success code, or the default text.
		return result;
	}

}
