/*
 * Response wrapper that carries one HeartBeatVo payload in body, alongside the fields inherited
 * from CommonResultBody.
 */
package com.obnovan.qubo.vo.video.hearBeat_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class HeartBeatBody extends CommonResultBody {
    private HeartBeatVo body;

    public HeartBeatVo getBody() {
        return body;
    }

    public void setBody(HeartBeatVo body) {
        this.body = body;
    }
}
