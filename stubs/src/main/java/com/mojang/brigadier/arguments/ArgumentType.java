package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Stand-in for Brigadier's ArgumentType: parses one word. */
public interface ArgumentType<T> {

    T parse(String word) throws CommandSyntaxException;

    /** The value, refused below the minimum or above the maximum. */
    static <N extends Comparable<N>> N inRange(String kind, N value, N minimum, N maximum) throws CommandSyntaxException {
        if (value.compareTo(minimum) < 0) {
            throw new CommandSyntaxException(kind + " must not be less than " + minimum + ", found " + value);
        }
        if (value.compareTo(maximum) > 0) {
            throw new CommandSyntaxException(kind + " must not be more than " + maximum + ", found " + value);
        }
        return value;
    }
}
