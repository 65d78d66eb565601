// Stands in for the AiCare scale SDK (a device): one scale heard while scanning.
package aicare.net.cn.iweightlibrary.entity;

public class BroadData {

    private final String name;
    private final String address;
    private final int rssi;
    private final boolean bright;

    public BroadData(String name, String address, int rssi, boolean bright) {
        this.name = name;
        this.address = address;
        this.rssi = rssi;
        this.bright = bright;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isBright() {
        return bright;
    }
}
