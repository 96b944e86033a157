/*
 * Response wrapper that holds one VideoVo payload in body, plus the fields inherited from
 * CommonResultBody.
 */
package com.obnovan.qubo.vo.video.videoList_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class VideoBody extends CommonResultBody{
    private VideoVo body;

    public VideoVo getBody() {
        return body;
    }

    public void setBody(VideoVo body) {
        this.body = body;
    }
}
