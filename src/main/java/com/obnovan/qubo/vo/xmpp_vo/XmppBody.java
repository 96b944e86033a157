/*
 * Response wrapper that carries one XmppVo payload in body, over the inherited CommonResultBody
 * fields.
 */
package com.obnovan.qubo.vo.xmpp_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class XmppBody extends CommonResultBody {

    private XmppVo body;

    public XmppVo getBody() {
        return body;
    }

    public void setBody(XmppVo body) {
        this.body = body;
    }
}
