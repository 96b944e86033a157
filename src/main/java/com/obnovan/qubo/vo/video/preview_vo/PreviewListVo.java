/*
 * Page of preview entries whose detail list doubles as the generic data list of CommonResultList,
 * so setting detail changes what both getters return.
 */
package com.obnovan.qubo.vo.video.preview_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;

public class PreviewListVo extends CommonResultList {
    private ArrayList<PreviewVo> detail;

    public ArrayList<PreviewVo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<PreviewVo> detail) {
        this.detail = detail;
    }

    @Override
    public ArrayList<PreviewVo> getDataList() {
        return detail;
    }
}
