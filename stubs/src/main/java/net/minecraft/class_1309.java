package net.minecraft;

/** Stand-in for Minecraft's LivingEntity (intermediary class_1309): its body yaw. */
public class class_1309 extends class_1297 {

    public float field_6283;
    public float field_6220;

    public class_1309(String name) {
        super(name);
    }

    @Override
    public void tick() {
        super.tick();
        field_6220 = field_6283;
    }
}
