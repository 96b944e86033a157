/*
 * Wraps a NewsRulesVo payload in the shared CommonResultBody response envelope.
 */
package com.obnovan.qubo.vo.news_rules_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class NewsRulesBody extends CommonResultBody{
	private NewsRulesVo body;

	public NewsRulesVo getBody() {
		return body;
	}

	public void setBody(NewsRulesVo body) {
		this.body = body;
	}
	
}
