/*
 * List response wrapper for a WelfareListVo page.
 */
package com.obnovan.qubo.vo.wealfare;

import com.obnovan.qubo.vo.base.CommonResultList;
import com.obnovan.qubo.vo.base.CommonResultListBody;

public class WelfareRecoderBody extends CommonResultListBody {

    private WelfareListVo body;

    public void setBody(WelfareListVo body) {
        this.body = body;
    }

    /**
     * Typed as Object here, so callers must cast to reach the WelfareListVo; getCommonResultList
     * returns the same instance.
     */
    @Override
    public Object getBody() {
        return body;
    }

    @Override
    public CommonResultList getCommonResultList() {
        return body;
    }
}
