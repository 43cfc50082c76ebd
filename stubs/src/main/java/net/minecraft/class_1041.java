package net.minecraft;

/** Stand-in for Minecraft's Window (intermediary class_1041): 1920 x 1080 at GUI scale 4. */
public class class_1041 {

    public int method_4486() {
        return 480;
    }

    public int method_4502() {
        return 270;
    }
}
