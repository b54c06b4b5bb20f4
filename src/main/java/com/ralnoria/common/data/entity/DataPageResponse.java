package com.ralnoria.common.data.entity;

import java.util.List;

/**
 * One page of a paged call. Pages start at 0. T is bounded by List because some callers use the
 * raw type and still read getContent() as a list.
 */
public class DataPageResponse<T extends List> {

    private T content;

    private int totalPages;

    public T getContent() {
        return content;
    }

    public void setContent(T content) {
        this.content = content;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }
}
