package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's Keyboard (intermediary class_309), which the mod's KeyboardMixin hooks. */
public class class_309 {

    /** Vanilla: Escape closes the open screen, or opens the pause menu when none is open. */
    public void method_1466(long window, int key, int scancode, int action, int modifiers) {
        if (key == GLFW.GLFW_KEY_ESCAPE && action == GLFW.GLFW_PRESS) {
            class_310 client = class_310.method_1551();
            client.method_1507(client.field_1755 == null ? new class_433() : null);
        }
    }
}
