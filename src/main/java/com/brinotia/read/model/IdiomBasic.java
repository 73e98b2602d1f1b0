/*
 * Holds one idiom's word, exposed only through its getter.
 */
package com.brinotia.read.model;

/**
 * 收藏的成语
 */
public class IdiomBasic {
    private String word;

    public String getWord() {
        return word;
    }
}
