// Stands in for the AiCare scale SDK (a device): a simulated scale. The one who runs the app (a runner or a
// test) plays the scale: broadcast() makes a scale heard, measure() hands on a reading built from given values.
// A screen listens between startScan() and stopScan(). Calls are delivered at once, on the caller's thread.
package aicare.net.cn.iweightlibrary;

import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.entity.BroadData;

import java.util.ArrayList;
import java.util.List;

public class SimulatedScale {

    public interface OnScaleListener {
        void onDeviceFound(BroadData device);

        void onGetFatData(BodyFatData bodyFatData);
    }

    private static final List<BroadData> devices = new ArrayList<>();
    private static OnScaleListener listener;

    /** The screen starts listening; scales already heard are reported at once. */
    public static void startScan(OnScaleListener scaleListener) {
        listener = scaleListener;
        for (BroadData device : new ArrayList<>(devices))
            scaleListener.onDeviceFound(device);
    }

    /** The screen stops listening (a later screen's listening is kept). */
    public static void stopScan(OnScaleListener scaleListener) {
        if (listener == scaleListener)
            listener = null;
    }

    public static boolean isScanning() {
        return listener != null;
    }

    /** A scale is switched on in range (the runner's side). */
    public static void broadcast(BroadData device) {
        devices.add(device);
        if (listener != null)
            listener.onDeviceFound(device);
    }

    /** Someone stands on the scale (the runner's side); false when no screen listens. */
    public static boolean measure(BodyFatData bodyFatData) {
        if (listener == null)
            return false;
        listener.onGetFatData(bodyFatData);
        return true;
    }

    /** All scales switched off. */
    public static void reset() {
        devices.clear();
        listener = null;
    }
}
