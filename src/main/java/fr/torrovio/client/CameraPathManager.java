package fr.torrovio.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Singleton list of camera points created with {@code /cam add},
 * plus {@code /cam time}, the configurable travel duration in <b>seconds</b>
 * (default: 10).
 */
public final class CameraPathManager {

    /**
     * Mutated in place by the commands; a travel reads the points only through snapshot, so edits
     * never reach a running travel.
     */
    private static final List<CameraPoint> POINTS = new ArrayList<>();
    /** Travel duration in seconds. */
    private static double durationSeconds = 10.0;

    private CameraPathManager() {}

    public static void add(CameraPoint point) {
        POINTS.add(point);
    }

    /** Removes the last point. Returns {@code false} if the list was already empty. */
    public static boolean removeLast() {
        if (POINTS.isEmpty()) {
            return false;
        }
        POINTS.remove(POINTS.size() - 1);
        return true;
    }

    public static void clear() {
        POINTS.clear();
    }

    public static int size() {
        return POINTS.size();
    }

    /** Immutable copy of the current list. */
    public static List<CameraPoint> snapshot() {
        return Collections.unmodifiableList(new ArrayList<>(POINTS));
    }

    /**
     * No range check here; /cam time passes 1 to 600 seconds.
     */
    public static void setDuration(double seconds) {
        durationSeconds = seconds;
    }

    public static double getDuration() {
        return durationSeconds;
    }
}
