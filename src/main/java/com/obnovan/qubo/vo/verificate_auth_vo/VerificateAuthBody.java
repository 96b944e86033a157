/*
 * Response wrapper that adds one VerificateAuthVo payload, held in body, to the fields inherited
 * from CommonResultBody.
 */
package com.obnovan.qubo.vo.verificate_auth_vo;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class VerificateAuthBody extends CommonResultBody {

    private VerificateAuthVo body;

    public VerificateAuthVo getBody() {
        return body;
    }

    public void setBody(VerificateAuthVo body) {
        this.body = body;
    }
}
