// Stands in for the AiCare scale SDK (a device): one body-fat reading, holding exactly the values it was built from.
package aicare.net.cn.iweightlibrary.entity;

import java.io.Serializable;

public class BodyFatData implements Serializable {

    private final String date;
    private final String time;
    private final double weight;
    private final double bmi;
    private final double bfr;
    private final double sfr;
    private final int uvi;
    private final double rom;
    private final double bmr;
    private final double bm;
    private final double vwc;
    private final int bodyAge;
    private final double pp;
    private final int height;
    private final DecimalInfo decimalInfo;

    /**
     * date "yyyy-MM-dd", time "HH:mm:ss", weight kg, height cm (the person the scale measured).
     */
    public BodyFatData(String date, String time, double weight, double bmi, double bfr, double sfr, int uvi,
                       double rom, double bmr, double bm, double vwc, int bodyAge, double pp, int height,
                       DecimalInfo decimalInfo) {
        this.date = date;
        this.time = time;
        this.weight = weight;
        this.bmi = bmi;
        this.bfr = bfr;
        this.sfr = sfr;
        this.uvi = uvi;
        this.rom = rom;
        this.bmr = bmr;
        this.bm = bm;
        this.vwc = vwc;
        this.bodyAge = bodyAge;
        this.pp = pp;
        this.height = height;
        this.decimalInfo = decimalInfo;
    }

    public String getDate() {
        return date;
    }

    public String getTime() {
        return time;
    }

    public double getWeight() {
        return weight;
    }

    public double getBmi() {
        return bmi;
    }

    public double getBfr() {
        return bfr;
    }

    public double getSfr() {
        return sfr;
    }

    public int getUvi() {
        return uvi;
    }

    public double getRom() {
        return rom;
    }

    public double getBmr() {
        return bmr;
    }

    public double getBm() {
        return bm;
    }

    public double getVwc() {
        return vwc;
    }

    public int getBodyAge() {
        return bodyAge;
    }

    public double getPp() {
        return pp;
    }

    public int getHeight() {
        return height;
    }

    public DecimalInfo getDecimalInfo() {
        return decimalInfo;
    }
}
