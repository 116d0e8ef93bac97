package com.elviza.szruanjian.bean;

import java.util.List;

/**
 * One lesson volume: the characters in order, each with its reading, radical, words, stroke count
 * (text, shown as is) and audio.
 */
public class XueTangBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String zi;
        private String pinyin;
        private String bushou;
        private String zuci;
        private String bihua;
        private String resource_url;

        public String getZi() {
            return zi;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getBushou() {
            return bushou;
        }

        public String getZuci() {
            return zuci;
        }

        public String getBihua() {
            return bihua;
        }

        public String getResource_url() {
            return resource_url;
        }
    }
}
