package com.elviza.szruanjian.bean;

import java.util.List;

/**
 * The picture books of assets/huiben/huiben.json.
 */
public class HuiBenBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {
        private String title;
        private String cover;
        /** Rich HTML shown by HuiBenWebActivity. */
        private String books_content;
        /** Audio played on repeat by HuiBenWebActivity. */
        private String resource_url;

        public String getTitle() {
            return title;
        }

        public String getCover() {
            return cover;
        }

        public String getBooks_content() {
            return books_content;
        }

        public String getResource_url() {
            return resource_url;
        }
    }
}
