/*
 * Holds a page request or response's current page, page size and total row count as strings.
 * Callers must parse them before doing arithmetic.
 */
package com.obnovan.paging.vo;

/**
 * The "pager" object of a paged request/response; all values are strings.
 */
public class PagerVo {

	/**
	 * A string, so an absent or non-numeric page shows up as null or unparsable text, not zero.
	 */
	private String currentPage;
	private String pagesize;
	private String totalRows;

	public String getCurrentPage() {
		return currentPage;
	}

	public void setCurrentPage(String currentPage) {
		this.currentPage = currentPage;
	}

	public String getPagesize() {
		return pagesize;
	}

	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}

	public String getTotalRows() {
		return totalRows;
	}

	public void setTotalRows(String totalRows) {
		this.totalRows = totalRows;
	}
}
