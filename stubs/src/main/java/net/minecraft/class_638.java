package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Minecraft's ClientWorld (intermediary class_638): its entities and solid blocks. */
public class class_638 implements class_1922 {

    public final List<class_1297> entities = new ArrayList<>();
    public final List<class_238> blocks = new ArrayList<>();

    /** The nearest block that the segment meets, or a miss at its end. */
    public class_3965 method_17742(class_3959 context) {
        class_243 nearest = null;
        for (class_238 block : blocks) {
            class_243 hit = block.raycast(context.start, context.end);
            if (hit != null && (nearest == null || hit.method_1025(context.start) < nearest.method_1025(context.start))) {
                nearest = hit;
            }
        }
        return nearest == null
                ? new class_3965(class_239.class_240.field_1333, context.end)
                : new class_3965(class_239.class_240.field_1332, nearest);
    }
}
