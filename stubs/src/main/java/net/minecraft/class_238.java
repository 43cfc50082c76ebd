package net.minecraft;

/** Stand-in for Minecraft's Box (intermediary class_238): an axis-aligned box. */
public class class_238 {

    private final double[] min;
    private final double[] max;

    public class_238(double[] min, double[] max) {
        this.min = min;
        this.max = max;
    }

    /** Grows the box on the side each component of the vector points to. */
    public class_238 method_18804(class_243 direction) {
        double[] d = direction.xyz();
        double[] newMin = min.clone();
        double[] newMax = max.clone();
        for (int i = 0; i < 3; i++) {
            if (d[i] < 0) {
                newMin[i] += d[i];
            } else {
                newMax[i] += d[i];
            }
        }
        return new class_238(newMin, newMax);
    }

    /** Grows the box by the value on every side. */
    public class_238 method_1014(double value) {
        double[] newMin = min.clone();
        double[] newMax = max.clone();
        for (int i = 0; i < 3; i++) {
            newMin[i] -= value;
            newMax[i] += value;
        }
        return new class_238(newMin, newMax);
    }

    public boolean intersects(class_238 other) {
        for (int i = 0; i < 3; i++) {
            if (other.max[i] < min[i] || other.min[i] > max[i]) {
                return false;
            }
        }
        return true;
    }

    /** Where the segment first meets the box (its start when inside), or null. */
    public class_243 raycast(class_243 start, class_243 end) {
        double[] s = start.xyz();
        class_243 delta = end.method_1019(start.method_1021(-1));
        double[] d = delta.xyz();
        double enter = 0;
        double exit = 1;
        for (int i = 0; i < 3; i++) {
            if (d[i] == 0) {
                if (s[i] < min[i] || s[i] > max[i]) {
                    return null;
                }
                continue;
            }
            double a = (min[i] - s[i]) / d[i];
            double b = (max[i] - s[i]) / d[i];
            enter = Math.max(enter, Math.min(a, b));
            exit = Math.min(exit, Math.max(a, b));
        }
        return enter <= exit ? start.method_1019(delta.method_1021(enter)) : null;
    }
}
