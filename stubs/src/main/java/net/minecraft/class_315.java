package net.minecraft;

/** Stand-in for Minecraft's GameOptions (intermediary class_315): the HUD-hidden option alone. */
public class class_315 {

    public boolean field_1842;
}
