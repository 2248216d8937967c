/*
 * Maps each DeviceOrientation ordinal to a switch case number from 1 to 4. The table is built
 * once, when the class loads.
 */
package orientation;

import device.DeviceOrientation;

public abstract class OrientationMapping {
    // Switch case index for each DeviceOrientation constant.
    public static final int[] $SwitchMap$device$DeviceOrientation;

    static {
        // The size comes from the enum loaded at run time; an orientation not listed below keeps
        // 0.
        int[] is = new int[DeviceOrientation.values().length];
        // Each entry has its own try. A constant missing from the loaded enum then leaves only its
        // slot at 0 and does not stop the class from loading.
        try {
            is[DeviceOrientation.PORTRAIT_UP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceOrientation.PORTRAIT_DOWN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceOrientation.LANDSCAPE_LEFT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            is[DeviceOrientation.LANDSCAPE_RIGHT.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$device$DeviceOrientation = is;
    }
}
