/*
 * Pairs a word with its pinyin string as two independent fields, each null until set.
 */
package com.elviza.szruanjian.bean;

public class WordPinBean {

    private String word;
    private String pinYin;

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
