package com.norridor.huibase.BaseModel;

import java.io.Serializable;

/**
 * The user the body-fat figures are computed for (sex 1 = male, 2 = female). CommonPreferences
 * stores it serialised, so serialVersionUID stays fixed.
 */
public class MlmmUserModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private int id;
    private int sex;
    private int age;
    private int height;
    private int weight;
    private int adc;

    public MlmmUserModel(int id, int sex, int age, int height, int weight, int adc) {
        this.id = id;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
        this.adc = adc;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }

    public int getWeight() {
        return weight;
    }
}
