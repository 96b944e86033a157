/*
 * Response wrapper that carries one VideoVo payload in body, on top of the shared fields from
 * CommonResultBody.
 */
package com.obnovan.qubo.vo.video;

import com.obnovan.qubo.vo.base.CommonResultBody;
import com.obnovan.qubo.vo.video.videoList_vo.VideoVo;

public class VideoSaveTitleBody extends CommonResultBody {

    private VideoVo body;

    public VideoVo getBody() {
        return body;
    }

    public void setBody(VideoVo body) {
        this.body = body;
    }
}
