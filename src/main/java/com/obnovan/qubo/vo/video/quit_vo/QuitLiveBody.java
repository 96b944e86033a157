/*
 * Response wrapper that carries a single QuitLiveVo payload in body, beside the inherited
 * CommonResultBody fields.
 */
package com.obnovan.qubo.vo.video.quit_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class QuitLiveBody extends CommonResultBody {

    private QuitLiveVo body;

    public QuitLiveVo getBody() {
        return body;
    }

    public void setBody(QuitLiveVo body) {
        this.body = body;
    }
}
