package net.minecraft;

/**
 * Stand-in for Minecraft's MinecraftClient (intermediary class_310): only what the mod and the
 * stand-in host use.
 */
public class class_310 {

    private static class_310 instance;

    public class_746 field_1724;
    public class_638 field_1687;
    public class_437 field_1755;
    public final class_315 field_1690 = new class_315();
    public final class_327 field_1772 = new class_327();
    private final class_1041 window = new class_1041();

    public class_310() {
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /** Opens the screen, or closes the open one with null. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        System.out.println(screen == null ? "screen closed" : "screen open: " + screen);
    }

    public class_1041 method_22683() {
        return window;
    }

    /** The camera entity: the player, as nothing here spectates another entity. */
    public class_1297 method_1560() {
        return field_1724;
    }
}
