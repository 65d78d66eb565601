// Stands in for the AiCare scale SDK (a device): the one helper the app calls, formatting a reading's weight.
package aicare.net.cn.iweightlibrary.utils;

import aicare.net.cn.iweightlibrary.entity.DecimalInfo;

import java.math.BigDecimal;

public class AicareBleConfig {

    /**
     * The weight as a plain number string with the scale's kg decimals (one when decimalInfo is null).
     * unit 0 (kg) is the only unit the app passes.
     */
    public static String getWeight(double weight, byte unit, DecimalInfo decimalInfo) {
        if (unit != 0)
            throw new IllegalArgumentException("unit " + unit);
        int decimals = decimalInfo == null ? 1 : decimalInfo.getKgDecimal();
        return BigDecimal.valueOf(weight).setScale(decimals, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
