/*
 * Plain data holder for a pinyin lookup result: a status code, a message, a name and a list of
 * ResultBean entries. Each entry holds text fields, eight separate audio strings and an image
 * list. The only member that does more than store a field is getAudioList, which packs the audio
 * fields into one list each time it is called. All other members are plain getters and setters.
 */
package com.elviza.szruanjian.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PinYinBean {

    /**
     * Boxed Integer, so it is null until set; callers must check for null before unboxing or
     * comparing it as an int.
     */
    private Integer status;
    private String msg;
    private String name;
    /**
     * Null until setResult is called; the getter hands back the stored list itself, so changes
     * made through it affect this bean.
     */
    private List<ResultBean> result;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One result entry; the rpy_audio_N fields are flattened into a single list by getAudioList.
     */
    public static class ResultBean {

        private Integer id;
        private String name;
        private String rpy_pos;
        private String rpy_pos_act;
        private String rpy_sd;
        private String rpy_py;
        private String rpy_fs;
        private String rpy_text;
        private String rpy_audio_1;
        private String rpy_audio_2;
        private String rpy_audio_3;
        private String rpy_audio_4;
        private String rpy_audio_5;
        private String rpy_audio_6;
        private String rpy_audio_7;
        private String rpy_audio_8;
        /**
         * Stored and returned as the same list reference, and null unless set.
         */
        private List<String> rpy_image;
        /**
         * Only written by getAudioList, which replaces it on every call, so a list obtained
         * earlier does not see later changes to the audio fields.
         */
        private List<String> audioList;

        // Audio 1-5 are always included; 6-8 only when present
        public List<String> getAudioList() {
            // A new list is built on each call rather than reusing the previous one, so repeated
            // calls never pile up duplicate entries.
            audioList = new ArrayList<>();

            // Slots 1 to 5 are added without any check, so null or empty values still take up a
            // position and the list always has at least five elements.
            audioList.add(rpy_audio_1);
            audioList.add(rpy_audio_2);
            audioList.add(rpy_audio_3);
            audioList.add(rpy_audio_4);
            audioList.add(rpy_audio_5);

            // TextUtils.isEmpty treats both null and "" as empty, so such values are skipped and
            // later slots move forward: with audio 6 empty and audios 7 and 8 set, the list has 7
            // entries and audio 7 sits at index 5.
            if (!TextUtils.isEmpty(rpy_audio_6)) {
                audioList.add(rpy_audio_6);
            }
            if (!TextUtils.isEmpty(rpy_audio_7)) {
                audioList.add(rpy_audio_7);
            }
            if (!TextUtils.isEmpty(rpy_audio_8)) {
                audioList.add(rpy_audio_8);
            }

            return audioList;
        }

        /**
         * Returns the raw field, which may be null or empty even though getAudioList would have
         * left it out.
         */
        public String getRpy_audio_6() {
            return rpy_audio_6;
        }

        public void setRpy_audio_6(String rpy_audio_6) {
            this.rpy_audio_6 = rpy_audio_6;
        }

        public String getRpy_audio_7() {
            return rpy_audio_7;
        }

        public void setRpy_audio_7(String rpy_audio_7) {
            this.rpy_audio_7 = rpy_audio_7;
        }

        public String getRpy_audio_8() {
            return rpy_audio_8;
        }

        public void setRpy_audio_8(String rpy_audio_8) {
            this.rpy_audio_8 = rpy_audio_8;
        }

        public List<String> getRpy_image() {
            return rpy_image;
        }

        public void setRpy_image(List<String> rpy_image) {
            this.rpy_image = rpy_image;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRpy_pos() {
            return rpy_pos;
        }

        public void setRpy_pos(String rpy_pos) {
            this.rpy_pos = rpy_pos;
        }

        public String getRpy_pos_act() {
            return rpy_pos_act;
        }

        public void setRpy_pos_act(String rpy_pos_act) {
            this.rpy_pos_act = rpy_pos_act;
        }

        public String getRpy_sd() {
            return rpy_sd;
        }

        public void setRpy_sd(String rpy_sd) {
            this.rpy_sd = rpy_sd;
        }

        public String getRpy_py() {
            return rpy_py;
        }

        public void setRpy_py(String rpy_py) {
            this.rpy_py = rpy_py;
        }

        public String getRpy_fs() {
            return rpy_fs;
        }

        public void setRpy_fs(String rpy_fs) {
            this.rpy_fs = rpy_fs;
        }

        public String getRpy_text() {
            return rpy_text;
        }

        public void setRpy_text(String rpy_text) {
            this.rpy_text = rpy_text;
        }

        public String getRpy_audio_1() {
            return rpy_audio_1;
        }

        public void setRpy_audio_1(String rpy_audio_1) {
            this.rpy_audio_1 = rpy_audio_1;
        }

        public String getRpy_audio_2() {
            return rpy_audio_2;
        }

        public void setRpy_audio_2(String rpy_audio_2) {
            this.rpy_audio_2 = rpy_audio_2;
        }

        public String getRpy_audio_3() {
            return rpy_audio_3;
        }

        public void setRpy_audio_3(String rpy_audio_3) {
            this.rpy_audio_3 = rpy_audio_3;
        }

        public String getRpy_audio_4() {
            return rpy_audio_4;
        }

        public void setRpy_audio_4(String rpy_audio_4) {
            this.rpy_audio_4 = rpy_audio_4;
        }

        public String getRpy_audio_5() {
            return rpy_audio_5;
        }

        public void setRpy_audio_5(String rpy_audio_5) {
            this.rpy_audio_5 = rpy_audio_5;
        }
    }
}
