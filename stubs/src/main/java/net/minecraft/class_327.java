package net.minecraft;

/** Stand-in for Minecraft's TextRenderer (intermediary class_327): 6 pixels a character, 9 high. */
public class class_327 {

    public final int field_1778 = 9;

    public int method_27525(class_2561 text) {
        return 6 * text.toString().length();
    }
}
