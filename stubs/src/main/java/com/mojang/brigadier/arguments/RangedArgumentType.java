package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Function;

/** Part of the Brigadier stand-in: a number within a range, refused with Brigadier's messages. */
abstract class RangedArgumentType<N extends Comparable<N>> implements ArgumentType<N> {

    private final String kind;
    private final N minimum;
    private final N maximum;
    private final Function<String, N> parser;

    RangedArgumentType(String kind, N minimum, N maximum, Function<String, N> parser) {
        this.kind = kind;
        this.minimum = minimum;
        this.maximum = maximum;
        this.parser = parser;
    }

    @Override
    public N parse(String word) throws CommandSyntaxException {
        N value;
        try {
            // Brigadier's reader takes only the number characters from its input before parsing,
            // but this stub hands the parser the whole word.
            value = parser.apply(word);
        } catch (NumberFormatException e) {
            throw new CommandSyntaxException("Invalid " + kind.toLowerCase() + " '" + word + "'");
        }
        if (value.compareTo(minimum) < 0) {
            throw new CommandSyntaxException(kind + " must not be less than " + minimum + ", found " + value);
        }
        if (value.compareTo(maximum) > 0) {
            throw new CommandSyntaxException(kind + " must not be more than " + maximum + ", found " + value);
        }
        return value;
    }
}
