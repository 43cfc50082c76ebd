package net.minecraft;

/** Stand-in for Minecraft's RaycastContext (intermediary class_3959): a segment; blocks are full cubes. */
public class class_3959 {

    /** ShapeType: its outline shape. */
    public enum class_3960 { field_17558 }

    /** FluidHandling: no fluids. */
    public enum class_242 { field_1348 }

    final class_243 start;
    final class_243 end;

    public class_3959(class_243 start, class_243 end, class_3960 shapeType, class_242 fluidHandling, class_1297 entity) {
        this.start = start;
        this.end = end;
    }
}
