package net.minecraft;

/** Stand-in for Minecraft's pause menu, GameMenuScreen (intermediary class_433). */
public class class_433 extends class_437 {

    @Override
    public String toString() {
        return "pause menu";
    }
}
