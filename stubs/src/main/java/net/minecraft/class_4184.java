package net.minecraft;

import java.util.Locale;

/** Stand-in for Minecraft's Camera (intermediary class_4184), which the mod's CameraMixin hooks. */
public class class_4184 {

    private boolean field_18719;
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;

    /** Vanilla update: at the focused entity's eyes, with its rotation. */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        // Minecraft also pulls the camera back in third person and turns it for the inverse view,
        // but this stub does neither.
        field_18719 = thirdPerson;
        method_19325(focusedEntity.method_36454(), focusedEntity.method_36455());
        class_243 pos = focusedEntity.method_30950(tickDelta);
        method_19327(pos.field_1352, pos.field_1351 + focusedEntity.method_23320() - focusedEntity.method_23318(), pos.field_1350);
    }

    protected void method_19327(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    protected void method_19325(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    @Override
    public String toString() {
        return String.format(Locale.ROOT, "camera %.2f %.2f %.2f yaw %.1f pitch %.1f third person %b", x, y, z, yaw, pitch, field_18719);
    }
}
