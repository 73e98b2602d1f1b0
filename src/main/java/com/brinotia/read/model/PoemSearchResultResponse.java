/*
 * One page of poems; currentPage is a public field with no getter, and poemList is read-only.
 */
package com.brinotia.read.model;

import java.util.List;

/**
 * 诗词查询的一页结果；currentPage 是这一页的页码。
 */
public class PoemSearchResultResponse {
    public int currentPage;
    private List<PoemSearchResult> poemList;

    public List<PoemSearchResult> getPoemList() {
        return poemList;
    }
}
