/*
 * List response wrapper that holds a VideoCommentListVo in body.
 */
package com.obnovan.qubo.vo.video.comment_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class VideoCommentBody extends CommonResultListBody {

    private VideoCommentListVo body;

    @Override
    public VideoCommentListVo getBody() {
        return body;
    }

    public void setBody(VideoCommentListVo body) {
        this.body = body;
    }

    /**
     * Returns the same body object, so generic list handling sees the typed comment page.
     */
    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
