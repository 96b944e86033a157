/*
 * Holds a single static listener for third-party payment outcomes: success with a PayVo, failure,
 * or cancel.
 */
package com.obnovan.qubo.utils.pay.wrap;

import com.obnovan.qubo.vo.pay_vo.PayVo;

public class PayResultComfirmWrap {
    public static PayByThirdPartyInterface mByThirdPartyInterface;

    public interface PayByThirdPartyInterface {
        public void succeed(PayVo payVo);

        public void failure();

        public void cancel();
    }

}
