/*
 * Page of video comments whose detail list is exposed both through its own getter and as the
 * generic data list required by CommonResultList.
 */
package com.obnovan.qubo.vo.video.comment_vo;

import com.obnovan.qubo.vo.base.CommonResultList;

import java.util.ArrayList;

public class VideoCommentListVo extends CommonResultList {

    private ArrayList<VideoCommentVo> detail;

    public ArrayList<VideoCommentVo> getDetail() {
        return detail;
    }

    public void setDetail(ArrayList<VideoCommentVo> detail) {
        this.detail = detail;
    }

    @Override
    public ArrayList<VideoCommentVo> getDataList() {
        return detail;
    }
}
