package fr.torrovio.client;

import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_433;
import net.minecraft.class_746;

/**
 * Drives the cinematic camera on the client.
 *
 * <p>Two modes:</p>
 * <ul>
 *   <li>{@link Mode#SPLINE} — follows the {@link CameraPathManager} path
 *       (Catmull-Rom interpolation) over {@code duration} seconds.</li>
 *   <li>{@link Mode#ENTITY} — follows the {@link EntityCameraManager} offset
 *       until the target is gone or the travel is interrupted.</li>
 * </ul>
 *
 * <p>The spline travel uses constant-speed <b>arc-length</b> interpolation:
 * each spline segment is pre-sampled, a length table is built, and the camera
 * crosses distance proportional to elapsed time.</p>
 *
 * <p>Interruption (pause menu / missing player) ends the travel immediately.
 * Both completion and interruption are reported by a chat message.</p>
 */
public final class CameraController {

    private CameraController() {}

    /**
     * A single travel exists at a time: all state is static and shared by both modes. COUNTDOWN
     * always lasts 4000 ms before TRAVELING.
     */
    private enum Phase { IDLE, COUNTDOWN, TRAVELING }

    /** Active camera mode. */
    private enum Mode { SPLINE, ENTITY }

    /** Spline samples per segment for the arc-length table. */
    private static final int SAMPLES_PER_SEGMENT = 64;

    private static Phase phase = Phase.IDLE;
    /**
     * mode is reset to SPLINE whenever a travel ends. currentFrame relies on this to delegate to
     * entity mode only during an entity travel.
     */
    private static Mode mode = Mode.SPLINE;

    /** Timestamp (ms) of the start of the current phase. */
    private static long phaseStartMs;
    /** Travel duration (spline mode only). */
    private static long durationMs;

    // --- Spline mode state ---------------------------------------------------
    private static List<CameraPoint> path;
    /** Continuous yaw (degrees) per point after unwrapping — avoids the ±180° jump. */
    private static double[] yawAdjusted;

    /** Arc-length table: {@code arcParams[i]} is the parameter, {@code arcLengths[i]} its cumulative distance. */
    private static double[] arcParams;
    private static double[] arcLengths;
    /**
     * Zero when every point shares one position; paramForDistance then keeps the camera on the
     * first point.
     */
    private static double totalDistance;

    /** Whether the HUD was already hidden before the travel, restored after. */
    private static boolean previousHudHidden;

    /** Must be called once from {@code ClientModInitializer}. */
    public static void register() {
        // Ticks only advance phases; the frame itself is computed by currentFrame at the requested
        // tick delta.
        ClientTickEvents.START_CLIENT_TICK.register(CameraController::tick);
    }

    public static boolean isActive() {
        return phase != Phase.IDLE;
    }

    /** True while the camera view is taken over (countdown included). */
    public static boolean isViewActive() {
        return phase == Phase.COUNTDOWN || phase == Phase.TRAVELING;
    }

    // --- Spline mode ---------------------------------------------------------

    /** Starts the spline travel. Returns {@code false} if there is no player or fewer than 2 points. */
    public static boolean start() {
        class_310 client = class_310.method_1551();
        class_746 player = client.field_1724;
        if (player == null) {
            return false;
        }

        // The copy isolates the travel from later /cam add, remove or clear.
        List<CameraPoint> points = CameraPathManager.snapshot();
        if (points.size() < 2) {
            return false;
        }

        mode = Mode.SPLINE;
        path = points;
        // path and yawAdjusted must be set before buildArcTable, which samples the spline through
        // them.
        yawAdjusted = buildAdjustedYaws(points);
        buildArcTable(); // pre-computes the table (also sets totalDistance)
        // Example: 10 s gives 10000 ms. It must be positive because currentFrame divides by it,
        // which the lower bound of /cam time ensures.
        durationMs = (long) (CameraPathManager.getDuration() * 1000.0);

        // The user's own HUD setting is saved before hiding, so finish can restore it.
        previousHudHidden = client.field_1690.field_1842;
        client.field_1690.field_1842 = true;

        phase = Phase.COUNTDOWN;
        phaseStartMs = System.currentTimeMillis();
        return true;
    }

    // --- Entity mode ---------------------------------------------------------

    /**
     * Starts the entity-follow camera. Requires a fixed target and a fixed
     * offset (see {@link EntityCameraManager}). Returns {@code false} if either
     * is missing. Unlike {@link #start()}, the travel has no set duration.
     */
    public static boolean startEntity() {
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) {
            return false;
        }
        if (!EntityCameraManager.hasTarget() || !EntityCameraManager.hasOffset()) {
            return false;
        }

        // path and the arc table stay unset; currentFrame never reads them in entity mode.
        mode = Mode.ENTITY;

        previousHudHidden = client.field_1690.field_1842;
        client.field_1690.field_1842 = true;

        phase = Phase.COUNTDOWN;
        phaseStartMs = System.currentTimeMillis();
        return true;
    }

    /**
     * True when third person must be forced (entity-follow view in progress).
     */
    public static boolean isThirdPersonForced() {
        return mode == Mode.ENTITY && isViewActive();
    }

    /** Stops the current travel, if any, as interrupted. */
    public static void interrupt() {
        // Idle calls return early, so no interrupted message appears when nothing was running.
        if (phase == Phase.IDLE) {
            return;
        }
        finish(true);
    }

    /**
     * Returns the camera frame to apply at the given <b>tick delta</b> (intra-tick
     * sub-position), or null to use the standard behaviour.
     *
     * <p>In spline mode the time is read from {@link System#currentTimeMillis()}.
     * In entity mode the frame is delegated to
     * {@link EntityCameraManager#computeFrame(float)}.</p>
     */
    public static CameraPoint currentFrame(float tickDelta) {
        if (mode == Mode.ENTITY) {
            return EntityCameraManager.computeFrame(tickDelta);
        }
        if (path == null) {
            return null;
        }
        if (phase == Phase.COUNTDOWN) {
            // During the countdown the camera holds the first point.
            return sampleByParam(0);
        }
        long elapsed = System.currentTimeMillis() - phaseStartMs;
        // Clamped so the camera holds the last point between the end of the duration and the tick
        // that calls finish. Example: 2500 ms of 10000 gives u = 0.25, a quarter of the path
        // length.
        double u = class_3532.method_15350((double) elapsed / durationMs, 0.0, 1.0);
        // Constant arc-length speed over the 3D path (x, y, z).
        double s = u * totalDistance;
        double param = paramForDistance(s);
        return sampleByParam(param);
    }

    private static void tick(class_310 client) {
        if (phase == Phase.IDLE) {
            return;
        }

        // Interruption when the player is gone or the pause menu is opened.
        class_746 player = client.field_1724;
        if (player == null) {
            finish(true);
            return;
        }
        if (client.field_1755 instanceof class_433) {
            // Force-close the pause screen so the game doesn't stay paused.
            client.method_1507(null);
            finish(true);
            return;
        }

        long now = System.currentTimeMillis();

        if (phase == Phase.COUNTDOWN) {
            // 4000 ms matches the countdown in overlayText; phaseStartMs is reset so travel time
            // starts at zero.
            if (now - phaseStartMs >= 4000L) {
                phase = Phase.TRAVELING;
                phaseStartMs = now;
            }
            return;
        }

        // phase == TRAVELING
        if (mode == Mode.ENTITY) {
            // Indefinite: stops only when the target entity disappears (no success msg).
            if (!EntityCameraManager.hasTarget()) {
                // Losing the target goes through finish(true), so the player sees the interrupted
                // message, never the end message.
                finish(true);
            }
            return;
        }

        // Spline: natural completion.
        long elapsed = now - phaseStartMs;
        if (elapsed >= durationMs) {
            finish(false);
        }
    }

    private static void finish(boolean interrupted) {
        class_310 client = class_310.method_1551();
        // Restored before the state reset, whether or not a player is present.
        client.field_1690.field_1842 = previousHudHidden;

        class_746 player = client.field_1724;
        if (player != null) {
            player.method_7353(class_2561.method_43471(interrupted
                            ? "camera_traveling.interrupted"
                            : "camera_traveling.end"),
                    false);
        }

        phase = Phase.IDLE;
        // With mode SPLINE and path null, currentFrame returns null after the end.
        mode = Mode.SPLINE;
        path = null;
        yawAdjusted = null;
        arcParams = null;
        arcLengths = null;
        totalDistance = 0;
    }

    /** Text to display: countdown or nothing. */
    public static class_2561 overlayText() {
        long now = System.currentTimeMillis();
        if (phase == Phase.COUNTDOWN) {
            long elapsed = now - phaseStartMs;
            // Example: elapsed 0 gives 4, shown as 3; 1500 ms gives ceil(2.5) = 3, shown as 2;
            // past 3000 ms it gives 1, shown as GO!. The clamp holds 1 if 4000 ms pass before the
            // tick switches phase.
            int secondsLeft = class_3532.method_15340((int) Math.ceil((4000L - elapsed) / 1000.0), 1, 4);
            int display = secondsLeft - 1; // 3, 2, 1, then "GO!"
            if (display <= 0) {
                return class_2561.method_43471("camera_traveling.countdown.go");
            }
            return class_2561.method_43469("camera_traveling.countdown.number", display);
        }
        return null; // nothing displayed while traveling
    }

    // --- Interpolation -------------------------------------------------------

    /** Builds the arc-length table used for constant-speed motion. */
    private static void buildArcTable() {
        int n = path.size();
        // Samples parameters 0 to n - 1 in steps of 1/64; for example, 17 points give 16 * 64 + 1
        // = 1025 entries.
        int samples = (n - 1) * SAMPLES_PER_SEGMENT;
        arcParams = new double[samples + 1];
        arcLengths = new double[samples + 1];

        double cumulative = 0;
        double prevX = 0, prevY = 0, prevZ = 0;
        for (int i = 0; i <= samples; i++) {
            double param = i / (double) SAMPLES_PER_SEGMENT;
            CameraPoint p = sampleByParam(param);
            if (i > 0) {
                double dx = p.x() - prevX;
                double dy = p.y() - prevY;
                double dz = p.z() - prevZ;
                // Chord lengths between consecutive samples approximate arc length. The cumulative
                // sums never decrease, which the binary search relies on.
                cumulative += Math.sqrt(dx * dx + dy * dy + dz * dz);
            }
            arcParams[i] = param;
            arcLengths[i] = cumulative;
            prevX = p.x();
            prevY = p.y();
            prevZ = p.z();
        }
        totalDistance = cumulative;
    }

    /** Binary search in the table for the parameter matching distance {@code s}. */
    private static double paramForDistance(double s) {
        if (totalDistance <= 0) {
            return arcParams[0];
        }
        if (s <= 0) {
            return arcParams[0];
        }
        if (s >= totalDistance) {
            return arcParams[arcParams.length - 1];
        }
        // Binary search for the interval [arcLengths[i], arcLengths[i+1]] containing s.
        int lo = 0;
        // Since s > 0 and arcLengths[0] is 0, the search ends with lo >= 1, so lower below is
        // always a valid index.
        int hi = arcLengths.length - 1;
        while (lo < hi) {
            int mid = (lo + hi) >>> 1;
            if (arcLengths[mid] < s) {
                lo = mid + 1;
            } else {
                hi = mid;
            }
        }
        int upper = lo;
        int lower = upper - 1;
        double segLen = arcLengths[upper] - arcLengths[lower];
        // Equal neighbouring lengths give segLen 0; localT falls back to 0 instead of dividing by
        // zero.
        double localT = segLen <= 0 ? 0 : (s - arcLengths[lower]) / segLen;
        return class_3532.method_16436(localT, arcParams[lower], arcParams[upper]);
    }

    /** Returns the interpolated camera point at the continuous parameter. */
    private static CameraPoint sampleByParam(double param) {
        // Requires at least two points and yawAdjusted built from the same path.
        int n = path.size();
        param = class_3532.method_15350(param, 0, n - 1);
        int segment = (int) Math.floor(param);
        // Param n - 1 maps to the last segment with t = 1, which lands exactly on the last point.
        if (segment >= n - 1) {
            segment = n - 2;
        }
        double t = param - segment;

        // Indices are clamped at the ends, so the first and last segments reuse their endpoint as
        // the outer neighbour.
        CameraPoint p0 = path.get(Math.max(segment - 1, 0));
        CameraPoint p1 = path.get(segment);
        CameraPoint p2 = path.get(segment + 1);
        CameraPoint p3 = path.get(Math.min(segment + 2, n - 1));

        // Yaw (unwrapped): interpolated in the same continuous space.
        double y0 = yawAdjusted[Math.max(segment - 1, 0)];
        double y1 = yawAdjusted[segment];
        double y2 = yawAdjusted[segment + 1];
        double y3 = yawAdjusted[Math.min(segment + 2, n - 1)];

        double ix = catmull(p0.x(), p1.x(), p2.x(), p3.x(), t);
        double iy = catmull(p0.y(), p1.y(), p2.y(), p3.y(), t);
        double iz = catmull(p0.z(), p1.z(), p2.z(), p3.z(), t);
        double yaw = catmull(y0, y1, y2, y3, t);
        double pitch = catmull(p0.pitch(), p1.pitch(), p2.pitch(), p3.pitch(), t);
        pitch = class_3532.method_15350(pitch, -90.0, 90.0);

        // Yaw can lie outside ±180° because it comes from the unwrapped sequence.
        return new CameraPoint(ix, iy, iz, (float) yaw, (float) pitch);
    }

    /**
     * Uniform Catmull-Rom: t = 0 returns p1 and t = 1 returns p2, so the curve passes through
     * every path point.
     */
    private static double catmull(double p0, double p1, double p2, double p3, double t) {
        double t2 = t * t;
        double t3 = t2 * t;
        return 0.5 * ((2.0 * p1)
                + (-p0 + p2) * t
                + (2.0 * p0 - 5.0 * p1 + 4.0 * p2 - p3) * t2
                + (-p0 + 3.0 * p1 - 3.0 * p2 + p3) * t3);
    }

    /**
     * "Unwraps" the yaw sequence: adds/subtracts 360° to ensure continuity
     * (e.g. −179° then +178° becomes −179° then −182°, instead of a wild
     * 357° spin-around).
     */
    private static double[] buildAdjustedYaws(List<CameraPoint> points) {
        double[] out = new double[points.size()];
        // Requires a non-empty list; each output stays within 180° of the one before it.
        out[0] = points.get(0).yaw();
        for (int i = 1; i < points.size(); i++) {
            double previous = out[i - 1];
            double yaw = points.get(i).yaw();
            double delta = class_3532.method_15393((float) (yaw - previous)); // shortest signed arc
            out[i] = previous + delta;
        }
        return out;
    }
}
