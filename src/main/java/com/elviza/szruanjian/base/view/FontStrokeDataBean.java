package com.elviza.szruanjian.base.view;

import java.util.ArrayList;
import java.util.List;

/**
 * Stroke data of one character in the hanzi-writer-data layout: one SVG outline per stroke and
 * one median (centre line, list of [x, y] points from the stroke's start to its end) per stroke,
 * in a 1024 x 1024 box whose y axis points up (y' = 900 - y gives screen coordinates).
 */
public class FontStrokeDataBean {

    private List<String> strokes = new ArrayList<>();
    private List<List<List<Integer>>> medians = new ArrayList<>();

    public List<String> getStrokes() {
        return strokes;
    }

    public List<List<List<Integer>>> getMedians() {
        return medians;
    }
}
