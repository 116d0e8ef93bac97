/*
 * Data holder for the details of a single character, going by the field comments: its readings,
 * stroke counts, stroke-order images and names, radicals, converted forms, idioms and xhy entries.
 * The stroke shape and name fields are lists of lists, so callers index them twice. Each field is
 * null until its setter is called, and getters return the stored reference rather than a copy.
 */
package com.elviza.szruanjian.bean;

import java.util.List;

public class WordDetailBean {

    private List<String> spell;//拼音
    /**
     * Elements are boxed Integers, so a null element throws an exception if it is unboxed.
     */
    private List<Integer> stroke_bh;// 笔画
    /**
     * Outer and inner lists may both be null or empty, so callers should check each level before
     * indexing.
     */
    private List<List<String>> stroke_shape;//笔顺图片
    private List<List<String>> stroke_name;//笔顺
    private List<String> radical;//偏旁部首
    private String convert_ft;//繁体
    private String convert_hxw;
    private List<String> idiom;//成语词组
    private List<String> xhy;


    public List<String> getSpell() {
        return spell;
    }

    public void setSpell(List<String> spell) {
        this.spell = spell;
    }

    public List<Integer> getStroke_bh() {
        return stroke_bh;
    }

    public void setStroke_bh(List<Integer> stroke_bh) {
        this.stroke_bh = stroke_bh;
    }

    public List<List<String>> getStroke_shape() {
        return stroke_shape;
    }

    public void setStroke_shape(List<List<String>> stroke_shape) {
        this.stroke_shape = stroke_shape;
    }

    public List<List<String>> getStroke_name() {
        return stroke_name;
    }

    public void setStroke_name(List<List<String>> stroke_name) {
        this.stroke_name = stroke_name;
    }

    public List<String> getRadical() {
        return radical;
    }

    public void setRadical(List<String> radical) {
        this.radical = radical;
    }

    public String getConvert_ft() {
        return convert_ft;
    }

    public void setConvert_ft(String convert_ft) {
        this.convert_ft = convert_ft;
    }

    public String getConvert_hxw() {
        return convert_hxw;
    }

    public void setConvert_hxw(String convert_hxw) {
        this.convert_hxw = convert_hxw;
    }

    public List<String> getIdiom() {
        return idiom;
    }

    public void setIdiom(List<String> idiom) {
        this.idiom = idiom;
    }

    public List<String> getXhy() {
        return xhy;
    }

    public void setXhy(List<String> xhy) {
        this.xhy = xhy;
    }
}
