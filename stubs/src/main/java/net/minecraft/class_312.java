package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's Mouse (intermediary class_312), which the mod's MouseMixin hooks. */
public class class_312 {

    /** Vanilla: a left press with no screen open attacks; here the attack is only reported. */
    public void method_1601(long window, int button, int action, int mods) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT && action == GLFW.GLFW_PRESS && class_310.method_1551().field_1755 == null) {
            System.out.println("attack");
        }
    }
}
