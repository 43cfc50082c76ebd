package fr.torrovio.client;

import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Locale;

import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_746;

/**
 * Client-side {@code /cam} commands (registered via
 * {@link ClientCommandRegistrationCallback}).
 * Gated behind permission level 2 on the client.
 *
 * <p>Spline mode:</p>
 * <ul>
 *   <li>{@code /cam add}    — add the player's current position/rotation as a camera point</li>
 *   <li>{@code /cam remove} — remove the last camera point</li>
 *   <li>{@code /cam clear}  — remove all camera points (or the entity, if active)</li>
 *   <li>{@code /cam circle [radius]} — generate a 360° circle of points (default radius 10)</li>
 *   <li>{@code /cam time <seconds>}  — set the spline duration (default 10 s)</li>
 *   <li>{@code /cam start}  — start the spline, or an entity camera if one is set</li>
 * </ul>
 *
 * <p>Entity-follow mode ({@code /cam entity} + {@code /cam fix}):</p>
 * <ul>
 *   <li>{@code /cam entity} — start selecting the entity to follow</li>
 *   <li>{@code /cam fix}    — fix the follow offset for the selected entity</li>
 * </ul>
 */
public final class CamCommand {

    private CamCommand() {}

    public static void register() {
        // Brigadier enforces the argument ranges before any executes callback runs. executeCircle
        // therefore never sees a radius outside 1 to 256, and executeTime never sees seconds
        // outside 1 to 600.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) ->
                dispatcher.register(
                        ClientCommandManager.literal("cam")
                                .then(ClientCommandManager.literal("add")
                                        .executes(CamCommand::executeAdd))
                                .then(ClientCommandManager.literal("remove")
                                        .executes(CamCommand::executeRemove))
                                .then(ClientCommandManager.literal("clear")
                                        .executes(CamCommand::executeClear))
                                .then(ClientCommandManager.literal("circle")
                                        .executes(context -> executeCircle(context.getSource(), 10.0))
                                        .then(ClientCommandManager
                                                .argument("radius", DoubleArgumentType.doubleArg(1.0, 256.0))
                                                .executes(context -> executeCircle(
                                                        context.getSource(),
                                                        DoubleArgumentType.getDouble(context, "radius")))))
                                .then(ClientCommandManager.literal("time")
                                        .then(ClientCommandManager
                                                .argument("seconds", IntegerArgumentType.integer(1, 600))
                                                .executes(context -> executeTime(
                                                        context.getSource(),
                                                        IntegerArgumentType.getInteger(context, "seconds")))))
                                .then(ClientCommandManager.literal("entity")
                                        .executes(CamCommand::executeEntity))
                                .then(ClientCommandManager.literal("fix")
                                        .executes(CamCommand::executeFix))
                                .then(ClientCommandManager.literal("start")
                                        .executes(CamCommand::executeStart))
                )
        );
    }

    /**
     * Appends to the end of the path and is allowed during a travel, because a running travel
     * reads its own snapshot of the points.
     */
    private static int executeAdd(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        class_746 player = ensurePlayer(source);
        if (player == null) {
            return 0;
        }

        CameraPoint point = new CameraPoint(
                player.method_23317(), player.method_23318(), player.method_23321(),
                player.method_36454(), player.method_36455());
        CameraPathManager.add(point);

        // The count is read after the add, so it equals the 1-based index of the new point.
        source.sendFeedback(class_2561.method_43469("camera_traveling.point.added", CameraPathManager.size()));
        return 1;
    }

    private static int executeRemove(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        if (ensurePlayer(source) == null) {
            return 0;
        }

        // Only the last point can be removed; an empty list reports an error and returns 0, the
        // Brigadier failure result.
        if (!CameraPathManager.removeLast()) {
            source.sendError(class_2561.method_43471("camera_traveling.point.none"));
            return 0;
        }

        source.sendFeedback(class_2561.method_43469("camera_traveling.point.removed", CameraPathManager.size()));
        return 1;
    }

    private static int executeClear(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        if (ensurePlayer(source) == null) {
            return 0;
        }

        // `/cam clear` clears the entity-follow setup while one is active (set or
        // being selected), otherwise it clears the spline.
        if (EntityCameraManager.hasTarget() || EntityCameraManager.hasOffset()
                || EntityCameraManager.isSelecting()) {
            // Dropping the target during an entity travel ends it on the next tick, reported as
            // interrupted.
            EntityCameraManager.clear();
            source.sendFeedback(class_2561.method_43471("camera_traveling.entity.cleared"));
        } else {
            // A running spline travel is unaffected, since it works on a snapshot.
            CameraPathManager.clear();
            source.sendFeedback(class_2561.method_43471("camera_traveling.points.cleared"));
        }
        return 1;
    }

    /**
     * {@code /cam entity} — arms entity selection, unless a camera travel is
     * already in progress.
     */
    private static int executeEntity(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        if (ensurePlayer(source) == null) {
            return 0;
        }
        // Refused in every phase other than IDLE, the countdown included, so the target cannot
        // change under a running camera.
        if (CameraController.isActive()) {
            source.sendError(class_2561.method_43471("camera_traveling.error.in_progress"));
            return 0;
        }
        EntityCameraManager.setSelecting(true);
        source.sendFeedback(class_2561.method_43471("camera_traveling.entity.select_prompt"));
        return 1;
    }

    /**
     * {@code /cam fix} — fixes the follow offset for the already-selected entity.
     */
    private static int executeFix(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        if (ensurePlayer(source) == null) {
            return 0;
        }
        // Checking the target first keeps "no target" distinct from a target whose offset cannot
        // be fixed.
        if (!EntityCameraManager.hasTarget()) {
            source.sendError(class_2561.method_43471("camera_traveling.entity.none"));
            return 0;
        }
        if (!EntityCameraManager.fix()) {
            source.sendError(class_2561.method_43471("camera_traveling.entity.invalid"));
            return 0;
        }
        source.sendFeedback(class_2561.method_43471("camera_traveling.entity.fixed"));
        return 1;
    }

    /**
     * Appends to the existing points rather than replacing them, so earlier points stay in front
     * of the circle.
     */
    private static int executeCircle(FabricClientCommandSource source, double radius) {
        class_746 player = ensurePlayer(source);
        if (player == null) {
            return 0;
        }

        // 16 points spaced 22.5° apart; with the closing duplicate, 17 points are added in total.
        int count = 16;
        double cx = player.method_23317();
        double cz = player.method_23321();
        double py = player.method_23318();
        double eyeY = player.method_23320();

        // Constant pitch so the camera looks at the player's eye level from any point on ground.
        float pitch = (float) Math.toDegrees(Math.atan2(-(eyeY - py), radius));

        CameraPoint first = null;
        for (int i = 0; i < count; i++) {
            double theta = 2.0 * Math.PI * i / count;
            double x = cx + radius * Math.cos(theta);
            double z = cz + radius * Math.sin(theta);
            // Yaw oriented toward the player on the horizontal plane.
            float yaw = (float) Math.toDegrees(Math.atan2(-(cx - x), cz - z));

            CameraPoint point = new CameraPoint(x, py, z, yaw, pitch);
            if (first == null) {
                first = point;
            }
            CameraPathManager.add(point);
        }
        // Re-adding the first point makes the path end where it began; the feedback still reports
        // count, not the 17 points added.
        CameraPathManager.add(first); // close the loop

        // Locale.ROOT keeps the dot decimal separator whatever the user's locale.
        source.sendFeedback(class_2561.method_43469("camera_traveling.circle.created",
                count, String.format(Locale.ROOT, "%.1f", radius)));
        return 1;
    }

    private static int executeTime(FabricClientCommandSource source, int seconds) {
        if (ensurePlayer(source) == null) {
            return 0;
        }

        // The int widens to double. The 1 to 600 range keeps the spline duration at 1000 ms or
        // more.
        CameraPathManager.setDuration(seconds);
        source.sendFeedback(class_2561.method_43469("camera_traveling.time.set", seconds));
        return 1;
    }

    private static int executeStart(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        if (ensurePlayer(source) == null) {
            return 0;
        }

        if (CameraController.isActive()) {
            source.sendError(class_2561.method_43471("camera_traveling.error.in_progress"));
            return 0;
        }

        // If an entity is being followed, `/cam start` launches the entity camera;
        // otherwise it starts the spline.
        if (EntityCameraManager.hasTarget()) {
            // A selected target without a fixed offset blocks the start; the spline is not used as
            // a fallback.
            if (!EntityCameraManager.hasOffset()) {
                source.sendError(class_2561.method_43471("camera_traveling.entity.no_offset"));
                return 0;
            }
            if (!CameraController.startEntity()) {
                source.sendError(class_2561.method_43471("camera_traveling.entity.invalid"));
                return 0;
            }
            return 1;
        }

        // start() rejects the same case, but checking here gives the clearer message before any
        // state changes.
        if (CameraPathManager.size() < 2) {
            source.sendError(class_2561.method_43471("camera_traveling.error.not_enough_points"));
            return 0;
        }

        // The player was already checked above, so this fails only on start()'s own point check.
        if (!CameraController.start()) {
            source.sendError(class_2561.method_43471("camera_traveling.error.not_enough_points"));
            return 0;
        }
        return 1;
    }

    /**
     * Returns the player when the command can run: world loaded and permission
     * level 2. Reports the appropriate error otherwise.
     */
    private static class_746 ensurePlayer(FabricClientCommandSource source) {
        class_746 player = class_310.method_1551().field_1724;
        if (player == null) {
            source.sendError(class_2561.method_43471("camera_traveling.error.no_player"));
            return null;
        }
        // Every /cam subcommand goes through this check, so none runs below permission level 2.
        if (!player.method_5687(2)) {
            source.sendError(class_2561.method_43471("camera_traveling.error.no_permission"));
            return null;
        }
        return player;
    }
}
