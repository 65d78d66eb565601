// Stands in for the AiCare scale SDK (a device): how many decimals the scale reports its kg weight with.
package aicare.net.cn.iweightlibrary.entity;

import java.io.Serializable;

public class DecimalInfo implements Serializable {

    private final int kgDecimal;

    public DecimalInfo(int kgDecimal) {
        this.kgDecimal = kgDecimal;
    }

    public int getKgDecimal() {
        return kgDecimal;
    }
}
