/*
 * Wraps a MyFocusedDynamicPhotoVo payload in the shared CommonResultBody response envelope, with a
 * plain getter and setter.
 */
package com.obnovan.qubo.vo.notice;

import com.obnovan.qubo.vo.base.CommonResultBody;

public class MyFocusedDynamicPhotoBody extends CommonResultBody {
    private MyFocusedDynamicPhotoVo body;

    public MyFocusedDynamicPhotoVo getBody() {
        return body;
    }

    public void setBody(MyFocusedDynamicPhotoVo body) {
        this.body = body;
    }
}
