/*
 * Page of welfare entries.
 */
package com.obnovan.qubo.vo.wealfare;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;
import java.util.List;

public class WelfareListVo extends CommonResultList{
    private ArrayList<WelfareVo> detail;

    public ArrayList<WelfareVo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<WelfareVo> detail) {
        this.detail = detail;
    }

    /**
     * Hands back the same ArrayList held in detail, as a raw List, so generic list code and
     * getDetail share one instance.
     */
    @Override
    public List getDataList() {
        return detail;
    }
}
