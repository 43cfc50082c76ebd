package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's DrawContext (intermediary class_332): draws text into a list of lines. */
public class class_332 {

    private final class_4587 matrices = new class_4587();
    /** Host: what this frame drew, a line each, with its place on screen and scale. */
    public final List<String> drawn = new ArrayList<>();

    public class_4587 method_51448() {
        return matrices;
    }

    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        drawn.add("hud \"" + text + "\" at " + matrices.place(x, y));
        return x + textRenderer.method_27525(text);
    }
}
