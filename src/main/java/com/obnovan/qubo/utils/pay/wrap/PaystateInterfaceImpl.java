/*
 * Lets callers override only the PayStateInterface callbacks they need; every other callback does
 * nothing.
 */
package com.obnovan.qubo.utils.pay.wrap;

import com.obnovan.qubo.vo.pay_vo.PayVo;

/**
 * PayStateInterface 的空实现
 */
public class PaystateInterfaceImpl implements PayRequestStateWrap.PayStateInterface {
    @Override
    public void succeed(PayVo payVo) {

    }

    @Override
    public void failure() {

    }

    @Override
    public void payResult() {

    }
}
