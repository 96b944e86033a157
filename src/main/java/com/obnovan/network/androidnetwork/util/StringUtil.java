/*
 * Static text helpers for an Android app, centred on converting chat emotions between bracketed
 * names, numeric codes and HTML image tags. Outgoing text goes through FilterSendHtml, which turns
 * image tags back into "[name]" text and then into "/IMG" markers. Incoming text goes through
 * FilterGetHtml or FilterFashionGetHtml, which swap known "[name]" tokens for tags and expand
 * "/IMG" codes with isNumeric and subString. The three dictionaries are filled once in static
 * initializers and are only read afterwards. Other helpers clean control and direction characters,
 * convert full-width and escaped Unicode text, strip emoji from EditText input, and cache the
 * version name and screen width in static fields.
 */
package com.obnovan.network.androidnetwork.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.Toast;

import com.obnovan.base.R;
import com.obnovan.utils.DeviceInfoUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * Matches one or more newlines or one or more tabs; carriage returns and spaces are not
     * covered. Shared by isContainBlank and replaceBlank.
     */
    private static final String regex="\\n+|\\t+";
    /**
     * Alternation of the literal entity text "&#160;" and the right-to-left override character
     * U+202E, used by replaceSpecialSign.
     */
    public static final String specia ="&#160;|\u202e";
    /**
     * Cached version name; "0" means not loaded yet, so getVersionName queries the package manager
     * again while it holds "0" or is empty.
     */
    static String mVersionName = "0";

    /**
     * Matches one bracketed token with no brackets inside, for example "[萌]" or "[1001]"; the
     * whole match, brackets included, is the key looked up in the dictionaries.
     */
    private static String reg_str = "\\[([^\\[\\]]+)\\]";
    /**
     * Normal emotion names in brackets mapped to codes 1001 to 1034; read by
     * IconFontToPictureName.
     */
    private static Map<String, String> mNormalDicFontToNumber = new HashMap<String, String>();
    /**
     * Fashion emotion names in brackets mapped to codes 2001 to 2028; read by
     * IconFashionFontToPictureName.
     */
    private static Map<String, String> mFashionDicFontToNumber = new HashMap<String, String>();
    /**
     * Reverse map from bracketed code to bare name for both sets, read by IconPictureNameToFont.
     * An emotion added to either forward map also needs its entry here, or text sent through
     * FilterSendHtml keeps the bare code instead of the name.
     */
    private static Map<String, String> mDicNumberToFont = new HashMap<String, String>();

    // mNormalDicFontToNumber normal emotion data
    static {
        mNormalDicFontToNumber.put("[萌]", "1001");
        mNormalDicFontToNumber.put("[色]", "1002");
        mNormalDicFontToNumber.put("[开心]", "1003");
        mNormalDicFontToNumber.put("[呲牙]", "1004");
        mNormalDicFontToNumber.put("[汗]", "1005");
        mNormalDicFontToNumber.put("[委屈]", "1006");
        mNormalDicFontToNumber.put("[挖鼻屎]", "1007");
        mNormalDicFontToNumber.put("[可爱]", "1008");
        mNormalDicFontToNumber.put("[憨笑]", "1009");
        mNormalDicFontToNumber.put("[尴尬]", "1010");
        mNormalDicFontToNumber.put("[吐]", "1011");
        mNormalDicFontToNumber.put("[愤怒]", "1012");
        mNormalDicFontToNumber.put("[晕]", "1013");
        mNormalDicFontToNumber.put("[酷]", "1014");
        mNormalDicFontToNumber.put("[困]", "1015");
        mNormalDicFontToNumber.put("[惊讶]", "1016");
        mNormalDicFontToNumber.put("[阴险]", "1017");
        mNormalDicFontToNumber.put("[得意]", "1018");
        mNormalDicFontToNumber.put("[不能接受]", "1019");
        mNormalDicFontToNumber.put("[哇哦]", "1020");
        mNormalDicFontToNumber.put("[不屑]", "1021");
        mNormalDicFontToNumber.put("[呵呵]", "1022");
        mNormalDicFontToNumber.put("[花痴]", "1023");
        mNormalDicFontToNumber.put("[大哭]", "1024");
        mNormalDicFontToNumber.put("[考虑]", "1025");
        mNormalDicFontToNumber.put("[切]", "1026");
        mNormalDicFontToNumber.put("[哭]", "1027");
        mNormalDicFontToNumber.put("[无语]", "1028");
        mNormalDicFontToNumber.put("[不开心]", "1029");
        mNormalDicFontToNumber.put("[帅]", "1030");
        mNormalDicFontToNumber.put("[惊恐]", "1031");
        mNormalDicFontToNumber.put("[暴走]", "1032");
        mNormalDicFontToNumber.put("[发呆]", "1033");
        mNormalDicFontToNumber.put("[撇嘴]", "1034");
    }

    // mFashionDicFontToNumber fashion emotion data
    static {

        mFashionDicFontToNumber.put("[二三三三]", "2001");
        mFashionDicFontToNumber.put("[六六六]", "2002");
        mFashionDicFontToNumber.put("[赞]", "2003");
        mFashionDicFontToNumber.put("[么么哒]", "2004");
        mFashionDicFontToNumber.put("[我爱你]", "2005");
        mFashionDicFontToNumber.put("[点头像关注我]", "2006");
        mFashionDicFontToNumber.put("[带你装逼带你飞]", "2007");
        mFashionDicFontToNumber.put("[we are 伐木累]", "2008");
        mFashionDicFontToNumber.put("[妈我要娶她]", "2009");
        mFashionDicFontToNumber.put("[别说话吻我]", "2010");
        mFashionDicFontToNumber.put("[老大求罩]", "2011");
        mFashionDicFontToNumber.put("[城会玩]", "2012");
        mFashionDicFontToNumber.put("[在下叶良辰]", "2013");
        mFashionDicFontToNumber.put("[我假装听不懂的样子]", "2014");
        mFashionDicFontToNumber.put("[我内心是崩溃的]", "2015");
        mFashionDicFontToNumber.put("[够够的了]", "2016");
        mFashionDicFontToNumber.put("[我们红着呢]", "2017");
        mFashionDicFontToNumber.put("[怪我咯]", "2018");
        mFashionDicFontToNumber.put("[吓死宝宝了]", "2019");
        mFashionDicFontToNumber.put("[画面太美我不敢看]", "2020");
        mFashionDicFontToNumber.put("[遵旨]", "2021");
        mFashionDicFontToNumber.put("[晚安]", "2022");
        mFashionDicFontToNumber.put("[早安]", "2023");
        mFashionDicFontToNumber.put("[小公举]", "2024");
        mFashionDicFontToNumber.put("[主要看气质]", "2025");
        mFashionDicFontToNumber.put("[萌萌哒]", "2026");
        mFashionDicFontToNumber.put("[Duang]", "2027");
        mFashionDicFontToNumber.put("[狗带]", "2028");
    }

    static {
        // Values are names without brackets; IconPictureNameToFont adds the brackets back when it
        // substitutes them.
        mDicNumberToFont.put("[1001]", "萌");
        mDicNumberToFont.put("[1002]", "色");
        mDicNumberToFont.put("[1003]", "开心");
        mDicNumberToFont.put("[1004]", "呲牙");
        mDicNumberToFont.put("[1005]", "汗");
        mDicNumberToFont.put("[1006]", "委屈");
        mDicNumberToFont.put("[1007]", "挖鼻屎");
        mDicNumberToFont.put("[1008]", "可爱");
        mDicNumberToFont.put("[1009]", "憨笑");
        mDicNumberToFont.put("[1010]", "尴尬");
        mDicNumberToFont.put("[1011]", "吐");
        mDicNumberToFont.put("[1012]", "愤怒");
        mDicNumberToFont.put("[1013]", "晕");
        mDicNumberToFont.put("[1014]", "酷");
        mDicNumberToFont.put("[1015]", "困");
        mDicNumberToFont.put("[1016]", "惊讶");
        mDicNumberToFont.put("[1017]", "阴险");
        mDicNumberToFont.put("[1018]", "得意");
        mDicNumberToFont.put("[1019]", "不能接受");
        mDicNumberToFont.put("[1020]", "哇哦");
        mDicNumberToFont.put("[1021]", "不屑");
        mDicNumberToFont.put("[1022]", "呵呵");
        mDicNumberToFont.put("[1023]", "花痴");
        mDicNumberToFont.put("[1024]", "大哭");
        mDicNumberToFont.put("[1025]", "考虑");
        mDicNumberToFont.put("[1026]", "切");
        mDicNumberToFont.put("[1027]", "哭");
        mDicNumberToFont.put("[1028]", "无语");
        mDicNumberToFont.put("[1029]", "不开心");
        mDicNumberToFont.put("[1030]", "帅");
        mDicNumberToFont.put("[1031]", "惊恐");
        mDicNumberToFont.put("[1032]", "暴走");
        mDicNumberToFont.put("[1033]", "发呆");
        mDicNumberToFont.put("[1034]", "撇嘴");

        mDicNumberToFont.put("[2001]", "二三三三");
        mDicNumberToFont.put("[2002]", "六六六");
        mDicNumberToFont.put("[2003]", "赞");
        mDicNumberToFont.put("[2004]", "么么哒");
        mDicNumberToFont.put("[2005]", "我爱你");
        mDicNumberToFont.put("[2006]", "点头像关注我");
        mDicNumberToFont.put("[2007]", "带你装逼带你飞");
        mDicNumberToFont.put("[2008]", "we are 伐木累");
        mDicNumberToFont.put("[2009]", "妈我要娶她");
        mDicNumberToFont.put("[2010]", "别说话吻我");
        mDicNumberToFont.put("[2011]", "老大求罩");
        mDicNumberToFont.put("[2012]","城会玩");
        mDicNumberToFont.put("[2013]","在下叶良辰");
        mDicNumberToFont.put("[2014]","我假装听不懂的样子");
        mDicNumberToFont.put("[2015]","我内心是崩溃的");
        mDicNumberToFont.put("[2016]","够够的了");
        mDicNumberToFont.put("[2017]","我们红着呢");
        mDicNumberToFont.put("[2018]","怪我咯");
        mDicNumberToFont.put("[2019]","吓死宝宝了");
        mDicNumberToFont.put("[2020]","画面太美我不敢看");
        mDicNumberToFont.put("[2021]","遵旨");
        mDicNumberToFont.put("[2022]","晚安");
        mDicNumberToFont.put("[2023]","早安");
        mDicNumberToFont.put("[2024]","小公举");
        mDicNumberToFont.put("[2025]","主要看气质");
        mDicNumberToFont.put("[2026]","萌萌哒");
        mDicNumberToFont.put("[2027]","Duang");
        mDicNumberToFont.put("[2028]","狗带");
    }

    /**
     * 判断是否包含换行符或制表符
     * */
    public static boolean isContainBlank(String str) {
        // Null input reports false; otherwise the result is true as soon as one newline or tab run
        // is found anywhere in the text.
        boolean is = false;
        if (str != null) {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            is = m.find();
        }
        return is;
    }

    /**
     * Remove the special signs and reverse the text if any was found
     * */
    public static String replaceSpecialSign(String str) {
        if (isEmpty(str)) {
            str = "";
        } else {
            // Any exception raised while matching is swallowed, and the original text is returned.
            try {
                Pattern p = Pattern.compile(specia, Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                Matcher m = p.matcher(str);
                // The text is cleaned and reversed only when at least one of the signs matched;
                // otherwise it is returned unchanged. Empty or null input yields "".
                boolean is = m.find();
                if (is) {
                    m.replaceAll("").trim();
                    String returnstr = m.replaceAll("").trim();
                    // Example: "&#160;abc " becomes "abc" after removal and trim, then "cba" after
                    // the reverse.
                    returnstr = new StringBuffer(returnstr).reverse().toString();
                    str = returnstr;
                }
            } catch (Exception e) {
            }
        }
        return str;
    }

    /**
     * Remove the right-to-left override sign
     * */
    public static String escape(String content) {
        // Null, empty or whitespace-only input is returned as is, without trimming; otherwise each
        // U+202E is dropped and all other characters are kept in order.
        if (content != null && content.trim().length() != 0) {
            Pattern escape = Pattern.compile("[\u202e]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            Matcher matcher = escape.matcher(content);
            StringBuffer sb = new StringBuffer();
            while (matcher.find()) {
                matcher.appendReplacement(sb, "");
            }
            matcher.appendTail(sb);
            content = sb.toString();
        }
        return content;
    }

    /**
     * String to "\\U" escaped unicode
     * */
    public static String string2Unicode(String s) {
        try {
            StringBuffer out = new StringBuffer("");
            // The "unicode" charset yields UTF-16 with a two-byte byte-order mark in front, so
            // each char, including each surrogate half, takes two bytes.
            byte[] bytes = s.getBytes("unicode");
            // skip the 2 byte BOM
            for (int i = 2; i < bytes.length - 1; i += 2) {
                out.append("\\u");
                // Within each pair the second byte is written first, then the first byte, each
                // padded to two hex digits; the final upper-casing also turns the prefix into
                // "\U".
                String str = Integer.toHexString(bytes[i + 1] & 0xff);
                for (int j = str.length(); j < 2; j++) {
                    out.append("0");
                }
                String str1 = Integer.toHexString(bytes[i] & 0xff);
                out.append(str);
                for (int j = str1.length(); j < 2; j++) {
                    out.append("0");
                }
                out.append(str1);
            }
            return out.toString().toUpperCase();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when the charset is unavailable, in which case the input comes back
        // unchanged.
        return s;
    }

    /**
     * "\\U" escaped unicode to string
     * */
    public static String unicode2String(String unicodeStr) {
        StringBuffer sb = new StringBuffer();
        String[] str = unicodeStr.toUpperCase().split("\\\\U");
        for (int i = 0; i < str.length; i++) {
            if (!str[i].equals("")) {
                char c = (char) Integer.parseInt(str[i].trim(), 16);
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * 全角转半角
     * */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // The ideographic space U+3000 becomes an ASCII space; null input throws at
            // toCharArray.
            if (c[i] == '\u3000') {
                c[i] = ' ';
            } else if (c[i] > '\uff00' && c[i] < '\uff5f') {
                c[i] -= 65248;
            }
        }
        return new String(c);
    }

    /**
     * Replace the chinese punctuation
     * */
    public static String stringFilter(String str) {
        // Full-width brackets 【 】 become ASCII square brackets, the form reg_str matches, and
        // full-width ! and : become their ASCII forms. Null input throws.
        str = str.replaceAll("\u3010", "[").replaceAll("\u3011", "]")
                .replaceAll("\uff01", "!").replaceAll("\uff1a", ":");
        // The corner brackets 『 』 are removed outright, and the result is trimmed.
        String regEx = "[\u300e\u300f]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 判断字符串是否为空
     * 
     * @param data
     *            字符串
     * @return boolean true if data is empty
     */
    public static boolean isEmpty(String data) {
        // Only null and the empty string count as empty; a string of spaces does not.
        if (null == data || "".equals(data)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 判断是否为中文
     * */
    public static boolean isContainChinese(String str) {

        // True when any character lies in U+4E00 to U+9FA5, the main CJK Unified Ideographs block;
        // null input throws.
        String regEx = "[\\u4E00-\\u9FA5]+";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        if (m.find()) {
            return true;
        }
        return false;
    }

    /**
     * get apk version name
     * */
    public static String getVersionName(Context context) {
        // The lookup runs while the cache is empty or "0", so after a failure or a null
        // versionName the next call tries again; the Context is used only on those calls.
        if (isEmpty(mVersionName)||"0".equals(mVersionName)) {
            try {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                mVersionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                mVersionName= "0";
            }
        }
        return mVersionName;
    }


    /**
     * FilterSendHtml before sending ot server
     * */
    public static String FilterSendHtml(String str) {
        String operaStr = "";
        if (!isEmpty(str)) {
            // Removes every tag whose text right after "<" does not start with br or img (closing
            // tags included), then turns emotion tags of the form <img src="a…a"> back into
            // "[name]" text.
            str = str.replaceAll("<(?!br|img)[^>]+>", "").trim();
            str = IconPictureNameToFont(str);
            // Remaining image tags with an "e" source become markers: <img src="e1001"> turns into
            // /IMG1001. Both raw and HTML-escaped forms are handled, and every "> sequence in the
            // text is dropped, not only those closing image tags. Empty or null input returns "".
            operaStr = str.replaceAll("<img src=\"e", "/IMG").replaceAll("\">", "");
            operaStr = operaStr.replaceAll("&lt;img src=e","/IMG").replaceAll("&gt;","");
        }
        return operaStr;
    }

    public static String replaceBlank(String str) {
        // Null gives ""; otherwise every newline and tab run is removed rather than replaced by a
        // space, so "a\nb" becomes "ab", and the ends are trimmed.
        String dest = "";
        if (str != null) {
            Pattern p = Pattern.compile(regex);
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }
        return dest.trim();
    }

    /**
     * String to emoction img convert
     * */
    public static String FilterGetHtml(String str) {
        String operaStr = "";
        if (str != null) {
            // Known "[name]" tokens first become <img src="a…a"> tags. The /IMG expansion below
            // then handles markers already in the text; without any marker the converted text is
            // returned as is.
            operaStr = IconFontToPictureName(str);
            if (operaStr.contains("/IMG")) {
                // Splitting on the marker leaves each emotion code at the start of every piece after
                // the first. For example, "hi/IMG123abc" splits into "hi" and "123abc".
                String[] split = operaStr.split("/IMG");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    String string = split[i];
                    // Piece 0 is text before the first marker and is kept unchanged. A later piece
                    // that is a digit-led token of at most three characters becomes a whole tag.
                    // Any other later piece goes to subString, which tags its first three
                    // characters only when it starts with a digit. The /IMG marker itself is
                    // dropped in every case.
                    boolean numeric = i > 0 && isNumeric(string);
                    if (numeric) {
                        string = "<img src=\"e" + string.trim() + "\">";
                    } else if (i > 0) {
                        string = subString(string);
                    }
                    sb.append(string);
                }
                operaStr = sb.toString();
            }
        }
        return operaStr;
    }

    /**
     * String to fashion emoction convert
     * */
    public static String FilterFashionGetHtml(String str) {
        String operaStr = "";
        if (str != null) {
            // Same /IMG expansion as FilterGetHtml, but only the fashion dictionary is applied to
            // "[name]" tokens, so normal emotion names stay as text.
            operaStr = IconFashionFontToPictureName(str);
            if (operaStr.contains("/IMG")) {
                String[] split = operaStr.split("/IMG");
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < split.length; i++) {
                    String string = split[i];
                    boolean numeric = i > 0 && isNumeric(string);
                    if (numeric) {
                        string = "<img src=\"e" + string.trim() + "\">";
                    } else if (i > 0) {
                        string = subString(string);
                    }
                    sb.append(string);
                }
                operaStr = sb.toString();
            }
        }
        return operaStr;
    }

    /**
     * Emoction img tag to "[name]" text
     * */
    public static String IconPictureNameToFont(String str) {
        // Null or empty input is returned unchanged.
        if (!isEmpty(str)) {
            // Both escaped and raw forms of <img src="a1001a"> become "[1001]", the key form of
            // mDicNumberToFont. These replacements apply to any matching fragment in the text, not
            // only to emotion tags.
            str = str.replaceAll("&lt;img src=a", "[");
            str = str.replaceAll("a&gt;", "]");
            str = str.replaceAll("<img src=\"a", "[");
            str = str.replaceAll("a\">", "]");
            Pattern p = Pattern.compile(reg_str);
            Matcher ma = p.matcher(str);
            String prefix = "[";
            String suffix = "]";
            // The matcher keeps scanning the text as it was before the loop, while str.replace
            // swaps every occurrence of a known key in the current text, so a repeated key is
            // fully handled on its first hit. Example: "[1001]" becomes "[萌]"; an unknown key such
            // as "[9999]" stays.
            while (ma.find()) {
                String key = ma.group();
                if (mDicNumberToFont.containsKey(key)) {
                    str = str.replace(key, prefix + mDicNumberToFont.get(key) + suffix);
                }
            }
        }
        return str;
    }

    /**
     * "[name]" text to emoction img tag
     * */
    public static String IconFontToPictureName(String str) {
        if (!isEmpty(str)) {
            Pattern p = Pattern.compile(reg_str);
            Matcher ma = p.matcher(str);
            String prefix = "<img src=\"a";
            String suffix = "a\">";
            // Same scan-and-replace scheme: "[萌]" becomes <img src="a1001a">. Bracketed text not
            // in the normal map, fashion names included, is left alone.
            while (ma.find()) {
                String key = ma.group();
                if (mNormalDicFontToNumber.containsKey(key)) {
                    str = str.replace(key, prefix + mNormalDicFontToNumber.get(key) + suffix);
                }
            }
        }
        return str;
    }

    /**
     * "[name]" text to fashion emoction img tag
     * */
    public static String IconFashionFontToPictureName(String str) {
        if (!isEmpty(str)) {
            Pattern p = Pattern.compile(reg_str);
            Matcher ma = p.matcher(str);
            String prefix = "<img src=\"a";
            String suffix = "a\">";
            // Example: "[赞]" becomes <img src="a2003a">; normal emotion names are not in this map
            // and stay as text.
            while (ma.find()) {
                String key = ma.group();
                if (mFashionDicFontToNumber.containsKey(key)) {
                    str = str.replace(key, prefix + mFashionDicFontToNumber.get(key) + suffix);
                }
            }
        }
        return str;
    }

    /**
     * String split sort
     * */
    public static String subString(String s) {
        String stringInteger = " ";
        String string = " ";
        String substring2;
        stringInteger = s.toString().trim();
        if (stringInteger.length() > 0) {
            boolean digit = Character.isDigit(stringInteger.charAt(0));
            if (digit) {
                if (s != null && s.length() > 3) {
                    // Emotion codes are taken as exactly three characters here, so "123abc"
                    // becomes <img src="e123">abc. Text whose trimmed form does not start with a
                    // digit is returned unchanged.
                    String substring = s.substring(0, 3);
                    string = "<img src=\"e" + substring.trim() + "\">";
                    substring2 = s.substring(3, s.length());
                    s = string + substring2;

                } else if (s != null && s.length() > 0 && s.length() < 4) {
                    String substring = s.substring(0, 3);
                    string = "<img src=\"e" + substring.trim() + "\">";
                    s = string;
                }
            }
        }
        return s;
    }

    /**
     * determine whether it is numeric
     */
    public static boolean isNumeric(String str) {
        String s = "";
        s = str.toString().trim();
        boolean digit = false;
        // Null input throws at toString. The result is true only when the trimmed text starts with
        // a digit and is at most three characters long, and only the first character is tested.
        // Examples: "12" and "1ab" give true, while "1234" and "" give false.
        if (s != null && s.length() > 0) {
            String string = s.toString().trim();
            digit = Character.isDigit(string.charAt(0));
            if (digit && string.length() > 3) {
                String subSequence = string.substring(3, string.length());
                if (subSequence.toString().length() > 0) {
                    digit = false;
                }
            }
        }
        return digit;
    }

    /** Determining whether it is numeric */
    public static boolean isNumberStr(String str){
        // Requires the whole string to be ASCII digits, at least one of them; "" gives false and
        // null throws.
        Pattern pattern = Pattern.compile("[0-9]+");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * replace the image url
     * */
    public static String replaceImageUrl(String url, String srcs, String tags) {
        // Replaces every literal occurrence of srcs with tags; srcs is not treated as a regex.
        return url.replace(srcs, tags);
    }

    /**
     * Screen width cached across calls by replaceNormalUrl; 0 means not read yet.
     */
    static int mScreenWidth = 0;

    /**
     * Replace the normal image url
     * */
    public static String replaceNormalUrl(String uri,Context mcontext) {
        try {
            // The width is read once; a zero result or any exception falls back to 640, which then
            // stays cached.
            if(mScreenWidth==0){
                mScreenWidth= DeviceInfoUtil.getScreenWidth(mcontext);
            }
            if(mScreenWidth==0){
                mScreenWidth=640;
            }
        }catch (Exception e){
            mScreenWidth=640;
        }

        if (!TextUtils.isEmpty(uri)) {
            // The size tokens 0x0 and 0_0 in the URL are swapped for a concrete size: 400 when the
            // width is at most 640, 600 above that. Example: with a width of 1080, "p_0x0.jpg"
            // becomes "p_600x600.jpg". Empty or null input gives "".
            if (mScreenWidth<=640){
                return uri.replace("0x0", "400x400").replace("0_0", "400_400");
            }else {
                uri = uri.replace("0_0", "600_600");
                return uri.replace("0x0", "600x600");
            }
        } else {
            return "";
        }
    }

    /**Get the ImageGetter*/
    public static Html.ImageGetter getImageGetter(final Context context, final int width, final int height) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @Override
            public Drawable getDrawable(String source) {
                // The source attribute is read as a decimal resource id. Any failure while loading
                // or sizing the drawable yields null; otherwise the drawable is bounded to width
                // by height.
                int id = Integer.parseInt(source);
                Drawable drawable = null;
                try {
                    drawable = context.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, width, height);
                } catch (Exception e) {
                    drawable = null;
                }
                return drawable;
            }
        };
        return imgGetter;
    }

    /**Get the ImageGetter*/
    public static Html.ImageGetter getImageGetterStr(final Context context, final int width, final int height) {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @SuppressWarnings("deprecation")
            @Override
            public Drawable getDrawable(String source) {
                // The drawable is looked up by name in the package "com.obnovan.qubo". getIdentifier
                // returns 0 when the name is not found, and the resulting lookup failure is caught
                // and yields null.
                int id = context.getResources().getIdentifier(source, "drawable","com.obnovan.qubo");
                Drawable drawable = null;
                try {
                    drawable = context.getResources().getDrawable(id);
                    drawable.setBounds(0, 0, width, height);
                } catch (Exception e) {
                    drawable = null;
                }
                return drawable;
            }
        };
        return imgGetter;
    }

    /**
     * determine whether it is digits string
     */
    public static boolean isContainDigitEmoction(String str) {
        boolean isContain=false;

        // Only the first "src" in the text is examined, wherever it appears. Example: <img
        // src="1001"> gives true, while <img src="e1001"> gives false because 'e' sits at the
        // tested position.
        if(null!=str&&str.contains("src=")&&str.contains("<img")) {
            int srcIndex = str.indexOf("src");
            // The offset 5 skips the characters of src=" so the first char of the source value is
            // tested, when the text goes on that far.
            boolean digit = str.length() > srcIndex + 5 && Character.isDigit(str.charAt(srcIndex + 5));
            if (digit) {
                isContain=true;}
        }

        return isContain;
    }

    /**
     * String to byte array
     * */
    public static String encoding(String str) {
        StringBuffer sb = new StringBuffer();
        // Bytes come from the platform default charset and are written as signed decimals, each
        // followed by ";", so "A" becomes "65;".
        byte[] bytes = str.getBytes();
        for (byte b : bytes)
            sb.append(b + ";");
        return sb.toString();
    }

    /**
     * Byte array to string
     * */
    public static String decode(String str) {
        // String.split drops the trailing empty piece, so "65;" yields one byte. Bytes are decoded
        // with the default charset, so output from encoding comes back intact only when both calls
        // use the same charset. An empty string or a piece that is not a number throws
        // NumberFormatException.
        String[] split = str.split(";");
        byte[] b = new byte[split.length];
        int i = 0;
        for (String s : split) {
            b[i++] = Byte.valueOf(s);
        }
        String str1 = new String(b);
        return str1;
    }

    /**
     * 中文转unicode
     * */
    public static String chinaToUnicode(String str) {
        String result = "";
        for (int i = 0; i < str.length(); i++) {
            int chr1 = (char) str.charAt(i);
            if (chr1 >= 19968 && chr1 <= 171941) {
                result += "\\u" + Integer.toHexString(chr1);
            } else {
                result += str.charAt(i);
            }
        }
        return result;
    }

    public static String replaceEmoji(String str){
        // Matches single characters from U+2600 to U+27FF and supplementary characters written as
        // surrogate pairs. Java regex treats each pair as one code point, so whole emoji are
        // removed rather than half a pair.
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
        Matcher emojiMatcher = emoji.matcher(str);
        String replaceAll = emojiMatcher.replaceAll("");
        return replaceAll;
    }

    public static boolean isContainEmoji(Context ctx,String str){
        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

        Matcher emojiMatcher = emoji.matcher(str);
        boolean is=emojiMatcher.find();
        // The toast is throttled through the static isShowToast flag: showing it clears the flag,
        // and a runnable posted two seconds later sets it back.
        if(is&&isShowToast) {
            isShowToast=false;
            Toast.makeText(ctx, ctx.getResources().getString(R.string.not_support_emoji_from_input_yet), Toast.LENGTH_SHORT).show();
        }
        // new Handler() binds to the calling thread's Looper, so this needs a thread that has one,
        // such as the main thread. A reset is posted on every call, even when no emoji was found.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowToast=true;
            }
        }, 2000);

        return is;
    }

    /**
     * Shared across calls; only isContainEmoji reads and writes it.
     */
    static  boolean isShowToast=true;


    public static String getIMEI(Context context) {
        // Returns whatever TelephonyManager.getDeviceId reports; that call needs the phone-state
        // permission.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    /**
     * content :要分割的内容
     * number ：多少为一组
     * signel：插入符号
     */
    public static String AddToFixPositon(String content ,int number,String signel){
        // Empty content or marker, or a group size of zero or less, gives "".
        if(isEmpty(content)||number<=0||isEmpty(signel)){
            return "";
        }
        if(content.length()>number){
            StringBuffer sb =new StringBuffer();
            // Example: "abcdefg" with 3 and "-" gives row 2 and last 1, so "abc-def-" plus "g"
            // yields "abc-def-g". When the length divides evenly, as with "abcdef" and 3, the
            // result ends with the marker. Content no longer than number is returned unchanged.
            int row= content.length()/number;
            int last= content.length()%number;
            for (int i=0;i<row;i++){
                sb.append(content.substring(i*number,i*number+number)+signel);
            }
            sb.append( content.substring(row*number,row*number+last));
            return sb.toString();
        }
        return content;
    }

    /**
     * @param view view的实例
     * @param context   上下文
     */
    public static void CheckEmoji(final EditText view, final Context context){
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // setText fires afterTextChanged again; that nested pass finds no emoji left, so
                // the recursion stops after one level. The cursor is then moved to the end of the
                // cleaned text.
                if(isContainEmoji(context,view.getText().toString())){
                    view.setText(replaceEmoji(view.getText().toString()));
                    view.setSelection(view.getText().toString().length());
                }
            }
        });
    }

    /**
     * 转换为int
     *
     */
    public static int string2int(String numbler){
        int n=0;
        // Null or empty input gives 0. Text that Integer.parseInt rejects, including values
        // outside the int range, also gives 0 after the stack trace is printed.
        if(!TextUtils.isEmpty(numbler)) {
            try {
                n = Integer.parseInt(numbler);

            } catch (NumberFormatException e) {
                e.printStackTrace();
                n = 0;
            }
        }
            return n;
    }
}
