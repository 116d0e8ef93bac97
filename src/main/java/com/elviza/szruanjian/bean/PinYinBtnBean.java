package com.elviza.szruanjian.bean;

/**
 * One button of the pinyin detail grid: btn1 is the entry's normal image, btn2 its active image.
 */
public class PinYinBtnBean {

    private String btn1;
    private String btn2;
    public boolean isSelect;

    public void setBtn1(String btn1) {
        this.btn1 = btn1;
    }

    public void setBtn2(String btn2) {
        this.btn2 = btn2;
    }

    /**
     * The image to show: the active one when this entry is selected.
     */
    public String getBtn() {
        return isSelect ? btn2 : btn1;
    }
}
