/*
 * Contract for a paged response body: a settable result header, pager data, a list and a raw body.
 */
package com.obnovan.paging.vo;

import java.util.List;

public interface ResponseBodyBase {
	ResultHeaderVo getHeader();
	void setHeader(ResultHeaderVo resultHeaderVo);
	PagerVo getPager();
	List getList();
	Object getBody();
}
