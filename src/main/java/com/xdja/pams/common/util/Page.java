/*
 * Value pair of page number and page size used by BaseDao's paged query.
 */
package com.xdja.pams.common.util;

/**
 * Page: 分页信息
 */
public class Page {

    // 页码，从1开始
    private int pageNo;

    // 每页条数
    private int pageSize;

    public Page(int pageNo, int pageSize) {
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }
}
