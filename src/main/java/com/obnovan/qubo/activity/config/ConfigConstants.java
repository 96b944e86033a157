/*
 * Parallel lookup tables for gift stars, badges, avatar frames and chat frames, where arrays in
 * the same group are read at the same index. The three star arrays have 12 entries each. For
 * example, index 5 gives "520爱你", "5200" and ic_send_star_520. The head-frame and chat-frame
 * groups each pair 20 drawables with 20 names. The badge array has 7 drawables and no name array.
 */
package com.obnovan.qubo.activity.config;

import com.obnovan.qubo.R;

public interface ConfigConstants {

    /**
     * Display names for the star gifts. Each must stay aligned by position with mSendStarMoney and
     * mSendStarId.
     */
    public static final String[] mSendStarName = {"1心1意","19有情","99相守","999长久","365想你","520爱你",
        "1314永恒","9999星系","10诚心","77亲亲","188抱抱","250傻傻"};

    /**
     * Prices are strings, so callers must parse them to do arithmetic. Each is ten times the
     * number at the start of the matching name, e.g. "1314永恒" pairs with "13140" and "250傻傻" with
     * "2500". Adding or reordering an entry means editing all three star arrays together.
     */
    public static final String[] mSendStarMoney = {"10", "190", "990", "9990", "3650","5200","13140","99990",
            "100","770","1880","2500"

    };


    /**
     * Drawable ids in the same order as mSendStarName: 1, 19, 99, 999, 365, 520, 1314, 9999, 10,
     * 77, 188, 250.
     */
    public static final int[] mSendStarId = {R.drawable.ic_send_star_1, R.drawable.ic_send_star_19, R.drawable.ic_send_star_99,
        R.drawable.ic_send_star_999, R.drawable.ic_send_star_365, R.drawable.ic_send_star_520, R.drawable.ic_send_star_1314,
        R.drawable.ic_send_star_9999, R.drawable.ic_send_star_10, R.drawable.ic_send_star_77, R.drawable.ic_send_star_188,
            R.drawable.ic_send_star_250};

    //徽章
    public static final int[] mInsigniaid = {R.drawable.ic_insignia_1, R.drawable.ic_insignia_2, R.drawable.ic_insignia_3,
            R.drawable.ic_insignia_4, R.drawable.ic_insignia_5, R.drawable.ic_insignia_6, R.drawable.ic_insignia_7,
    };

    //头贴
    public static final int[] mHeadFrameid = {R.drawable.vip_head_icon_1, R.drawable.vip_head_icon_2, R.drawable.vip_head_icon_3,
            R.drawable.vip_head_icon_4, R.drawable.vip_head_icon_5, R.drawable.vip_head_icon_6, R.drawable.vip_head_icon_7,
            R.drawable.vip_head_icon_8, R.drawable.vip_head_icon_9, R.drawable.vip_head_icon_10
            ,R.drawable.vip_head_icon_11, R.drawable.vip_head_icon_12, R.drawable.vip_head_icon_13,
            R.drawable.vip_head_icon_14, R.drawable.vip_head_icon_15, R.drawable.vip_head_icon_16,
            R.drawable.vip_head_icon_17, R.drawable.vip_head_icon_18, R.drawable.vip_head_icon_19
            ,R.drawable.vip_head_icon_20
    };

    /**
     * Twenty names matching mHeadFrameid by index, e.g. index 0 pairs "长草萌宝" with vip_head_icon_1.
     */
    public static final String[] mHeadName = {"长草萌宝", "玫瑰诗人", "Baby", "竹蜻蜓", "可爱天使", "搞怪便便", "大话唐僧", "大皇帝", "还珠格格", "圣诞老人",
            "天王MJ", "猴子救兵", "派对达人", "蛋糕宝贝", "饭团君", "荷包蛋君", "蟹老板", "热情沙漠", "种凤梨", "蘑菇仙子"};

    //对话框
    public static final int[] mChatFrameid = {R.drawable.vip_chat_frame_1, R.drawable.vip_chat_frame_2, R.drawable.vip_chat_frame_3,
            R.drawable.vip_chat_frame_4, R.drawable.vip_chat_frame_5, R.drawable.vip_chat_frame_6, R.drawable.vip_chat_frame_7,
            R.drawable.vip_chat_frame_8, R.drawable.vip_chat_frame_9, R.drawable.vip_chat_frame_10,  R.drawable.vip_chat_frame_11,
            R.drawable.vip_chat_frame_12, R.drawable.vip_chat_frame_13, R.drawable.vip_chat_frame_14,
            R.drawable.vip_chat_frame_15, R.drawable.vip_chat_frame_16, R.drawable.vip_chat_frame_17,
            R.drawable.vip_chat_frame_18, R.drawable.vip_chat_frame_19, R.drawable.vip_chat_frame_20
    };

    /**
     * Twenty names matching mChatFrameid by index, e.g. index 19 pairs "猪八哥" with
     * vip_chat_frame_20.
     */
    public static final String[] mChatName = {"爱大白", "小白熊", "单身狗", "哆啦A梦", "董斑马", "坏宝宝", "坏蜀黍", "小心脏",
        "大蛋糕", "河马桑", "蛙王子", "小恶魔", "大青牛", "贱贱喵", "牛吽吽", "小黄鸡", "小螃蟹", "小辛巴", "长颈鹿", "猪八哥"
    };



}
