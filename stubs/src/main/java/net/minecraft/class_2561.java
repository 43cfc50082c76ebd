package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Minecraft's Text (intermediary class_2561): a translation key with its arguments,
 * shown in the language the host loaded.
 */
public final class class_2561 {

    /** Host: the loaded language, key to format with %s placeholders. */
    public static final Map<String, String> LANG = new HashMap<>();

    private final String key;
    private final Object[] args;

    private class_2561(String key, Object[] args) {
        this.key = key;
        this.args = args;
    }

    public static class_2561 method_43471(String key) {
        return method_43469(key);
    }

    public static class_2561 method_43469(String key, Object... args) {
        return new class_2561(key, args);
    }

    /** Host: a text shown as it is. */
    public static class_2561 literal(String text) {
        return new class_2561("%s", new Object[] {text});
    }

    /** The text as shown: a key missing from the language shows as itself. */
    @Override
    public String toString() {
        return String.format(LANG.getOrDefault(key, key), args);
    }
}
