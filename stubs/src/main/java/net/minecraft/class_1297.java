package net.minecraft;

/** Stand-in for Minecraft's Entity (intermediary class_1297): a 0.6 x 1.8 box, eyes at 1.62. */
public class class_1297 {

    private final String name;
    private double x;
    private double y;
    private double z;
    private double prevX;
    private double prevY;
    private double prevZ;
    private float yaw;
    private float pitch;
    public float field_5982;
    private boolean removed;

    public class_1297(String name) {
        this.name = name;
    }

    /** Host: moves and turns the entity at once. */
    public void moveTo(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Host: each game tick keeps the pose as the previous one, which frames interpolate from. */
    public void tick() {
        prevX = x;
        prevY = y;
        prevZ = z;
        field_5982 = yaw;
    }

    /** Host: the entity leaves the world. */
    public void remove() {
        removed = true;
    }

    public double method_23317() {
        return x;
    }

    public double method_23318() {
        return y;
    }

    public double method_23321() {
        return z;
    }

    public double method_23320() {
        return y + 1.62;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public class_243 method_30950(float tickDelta) {
        return new class_243(class_3532.method_16436(tickDelta, prevX, x), class_3532.method_16436(tickDelta, prevY, y), class_3532.method_16436(tickDelta, prevZ, z));
    }

    public class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** The unit vector the entity looks along: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    public class_243 method_5828(float tickDelta) {
        double pitchRadians = Math.toRadians(pitch);
        double yawRadians = Math.toRadians(-yaw);
        return new class_243(Math.sin(yawRadians) * Math.cos(pitchRadians), -Math.sin(pitchRadians), Math.cos(yawRadians) * Math.cos(pitchRadians));
    }

    public class_238 method_5829() {
        return new class_238(new double[] {x - 0.3, y, z - 0.3}, new double[] {x + 0.3, y + 1.8, z + 0.3});
    }

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public boolean method_31481() {
        return removed;
    }

    public boolean method_7325() {
        return false;
    }

    public boolean method_5863() {
        return !removed;
    }

    public class_2561 method_5476() {
        return class_2561.literal(name);
    }
}
