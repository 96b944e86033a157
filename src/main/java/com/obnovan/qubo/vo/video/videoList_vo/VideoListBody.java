/*
 * List response wrapper that holds a VideoListVo in body.
 */
package com.obnovan.qubo.vo.video.videoList_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class VideoListBody extends CommonResultListBody {

    private VideoListVo body;

    @Override
    public VideoListVo getBody() {
        return body;
    }

    public void setBody(VideoListVo body) {
        this.body = body;
    }

    /**
     * Returns the same instance as getBody, typed as the base list so generic list handling can
     * reach the video page.
     */
    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
