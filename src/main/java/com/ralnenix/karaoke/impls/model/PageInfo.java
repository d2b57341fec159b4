/*
 * Holds paging parameters: a page size, a page number and a string page token; all are plain
 * getters and setters with no checks, so zero or negative values pass through.
 */
package com.ralnenix.karaoke.impls.model;

public class PageInfo {

    private int pageSize;//一页有多少条数据
    private int pageNum;//当前页码

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageToken(String s) {
        pageToken = s;
    }

    private String pageToken;//分页查询标记

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getPageToken() {
        return pageToken;
    }


}
