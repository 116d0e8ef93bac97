/*
 * Gson model of fenlei.json: a top-level data list of categories, each with a title, a folder and
 * a list of card sets that carry an int id, a title and a folder.
 */
package com.elviza.textcard.bean;

import java.util.List;

/**
 * fenlei.json: categories, each with its card sets.
 */
public class MenuBean {

    /**
     * Gson fills fields by reflection and there are no setters, so field names must match the JSON
     * keys; a missing key leaves the field null.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String folder;
        private List<ListBean> list;

        public String getTitle() {
            return title;
        }

        public String getFolder() {
            return folder;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean {
            private int id;
            private String title;
            private String folder;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getFolder() {
                return folder;
            }
        }
    }
}
