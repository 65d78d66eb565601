/*
 * Holds one body-scale metric row: a name, an icon resource id and two text values;
 * jumpToFatDetailPage sends fatNum, not fatValue, as the detail page's "fatValue" extra.
 */
package com.app.youjindi.mlmm.BodyFatScaleManager.scan;

public class BodyFatModle {
    private String fatName;
    private int fatImage;
    private String fatValue;
    private String fatNum;

    public String getFatNum() {
        return fatNum;
    }

    public void setFatNum(String fatNum) {
        this.fatNum = fatNum;
    }

    /**
     * fatImage holds a resource id such as one from fatImgValue, which gives 0 for an unknown
     * name.
     */
    public int getFatImage() {
        return fatImage;
    }

    public void setFatImage(int fatImage) {
        this.fatImage = fatImage;
    }

    public String getFatName() {
        return fatName;
    }

    public void setFatName(String fatName) {
        this.fatName = fatName;
    }

    public String getFatValue() {
        return fatValue;
    }

    public void setFatValue(String fatValue) {
        this.fatValue = fatValue;
    }
}
