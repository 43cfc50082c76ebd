package net.minecraft;

import java.util.function.Predicate;

/** Stand-in for Minecraft's ProjectileUtil (intermediary class_1675): its entity raycast. */
public final class class_1675 {

    private class_1675() {
    }

    /**
     * The entity in the box, passing the filter, whose bounding box the segment meets nearest to
     * its start and within the squared distance; or null.
     */
    public static class_3966 method_18075(class_1297 entity, class_243 start, class_243 end, class_238 box, Predicate<class_1297> filter, double maxDistanceSquared) {
        class_3966 nearest = null;
        double nearestSquared = maxDistanceSquared;
        for (class_1297 other : class_310.method_1551().field_1687.entities) {
            class_243 hit = other.method_5829().intersects(box) && filter.test(other) ? other.method_5829().raycast(start, end) : null;
            if (hit != null && hit.method_1025(start) < nearestSquared) {
                nearest = new class_3966(other, hit);
                nearestSquared = hit.method_1025(start);
            }
        }
        return nearest;
    }
}
