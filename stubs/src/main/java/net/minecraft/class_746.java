package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity (intermediary class_746). */
public class class_746 extends class_1309 {

    /** Host: the permission level the server gave the player. */
    public int permissionLevel;

    public class_746(String name) {
        super(name);
    }

    public boolean method_5687(int level) {
        return permissionLevel >= level;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println((overlay ? "action bar: " : "chat: ") + message);
    }
}
