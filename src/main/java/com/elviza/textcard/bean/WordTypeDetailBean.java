/*
 * Gson model of one card set: a data list of cards, each with hanzi, pinyin, words, sentence,
 * fileName and audioFileName strings.
 */
package com.elviza.textcard.bean;

import java.util.List;

/**
 * One card set, read from assets/&lt;id&gt;.json.
 */
public class WordTypeDetailBean {

    /**
     * Gson fills these by reflection with no setters, so names must equal the JSON keys; any
     * absent key leaves its field null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String hanzi;
        private String pinyin;
        private String words;
        private String sentence;
        private String fileName;
        private String audioFileName;

        public String getHanzi() {
            return hanzi;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getWords() {
            return words;
        }

        public String getSentence() {
            return sentence;
        }

        public String getFileName() {
            return fileName;
        }

        public String getAudioFileName() {
            return audioFileName;
        }
    }
}
