package net.minecraft;

/** Stand-in for Minecraft's BlockView (intermediary class_1922). */
public interface class_1922 {
}
