package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;

/** Stand-in for Minecraft's MatrixStack (intermediary class_4587): 2D translations and scales. */
public class class_4587 {

    /** Each entry: x and y offsets, x and y scales. */
    private final Deque<double[]> stack = new ArrayDeque<>(List.of(new double[] {0, 0, 1, 1}));

    public void method_22903() {
        stack.push(stack.peek().clone());
    }

    public void method_22909() {
        stack.pop();
    }

    public void method_22904(double x, double y, double z) {
        double[] top = stack.peek();
        top[0] += top[2] * x;
        top[1] += top[3] * y;
    }

    public void method_22905(float x, float y, float z) {
        double[] top = stack.peek();
        top[2] *= x;
        top[3] *= y;
    }

    /** Where the point lands on screen, and the scale there. */
    String place(int x, int y) {
        double[] top = stack.peek();
        return (top[0] + top[2] * x) + " " + (top[1] + top[3] * y) + " scale " + top[2];
    }
}
