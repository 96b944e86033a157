/*
 * List response wrapper that holds a PreviewListVo in body.
 */
package com.obnovan.qubo.vo.video.preview_vo;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class PreviewListBody extends CommonResultListBody{

    private PreviewListVo body;

    @Override
    public PreviewListVo getBody() {
        return body;
    }

    public void setBody(PreviewListVo body) {
        this.body = body;
    }

    /**
     * Returns the same object as getBody, typed as the base list so shared list code can page
     * through it.
     */
    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
