package com.norridor.huibase.ExpandableRecyclerManager;

/**
 * One child row: a name, a chosen count (integer text), a value per unit (number text), an image
 * path and the id of what it stands for. The fields are posted as they are named here.
 */
public class SampleChildBean {

    private String name;
    private String number;
    private String childValue;
    private String childImg;
    private String id;

    public SampleChildBean(String name, String number, String childValue, String childImg, String id) {
        this.name = name;
        this.number = number;
        this.childValue = childValue;
        this.childImg = childImg;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getChildValue() {
        return childValue;
    }

    public String getChildImg() {
        return childImg;
    }
}
