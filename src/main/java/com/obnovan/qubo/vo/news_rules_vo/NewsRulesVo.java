package com.obnovan.qubo.vo.news_rules_vo;

/**
 * Body of NewsRulesBody (F00.60); the app reads none of its keys.
 */
public class NewsRulesVo {


}
