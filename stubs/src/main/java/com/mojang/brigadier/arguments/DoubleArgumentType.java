package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

/** Stand-in for Brigadier's DoubleArgumentType: a number within its range. */
public final class DoubleArgumentType extends RangedArgumentType<Double> {

    private DoubleArgumentType(double minimum, double maximum) {
        // Double.valueOf also takes 1e3 or NaN, which Brigadier refuses.
        super("Double", minimum, maximum, Double::valueOf);
    }

    public static DoubleArgumentType doubleArg(double min, double max) {
        return new DoubleArgumentType(min, max);
    }

    public static double getDouble(CommandContext<?> context, String name) {
        return context.getArgument(name, Double.class);
    }
}
