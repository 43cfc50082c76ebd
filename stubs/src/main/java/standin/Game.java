package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_238;
import net.minecraft.class_2561;
import net.minecraft.class_309;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_433;
import net.minecraft.class_638;
import net.minecraft.class_746;
import org.lwjgl.glfw.GLFW;

/**
 * The stand-in host's game: the client with its player, world, camera, keyboard and mouse, played
 * from typed lines (see README). Defined by the host's transforming loader, like the mod.
 */
public final class Game {

    private static final class_310 CLIENT = new class_310();
    private static final class_746 PLAYER = new class_746("Player");
    private static final class_638 WORLD = new class_638();
    private static final class_4184 CAMERA = new class_4184();
    private static final class_309 KEYBOARD = new class_309();
    private static final class_312 MOUSE = new class_312();
    private static final Map<String, class_1309> ENTITIES = new HashMap<>();
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
        @Override
        public void sendFeedback(class_2561 message) {
            System.out.println("chat: " + message);
        }

        @Override
        public void sendError(class_2561 message) {
            System.out.println("error: " + message);
        }
    };

    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static List<String> lastDrawn = List.of();
    private static boolean hudHidden;

    private Game() {
    }

    /** Loads the mod's language, calls its client entry points, joins the world and plays the input. */
    public static void play(JsonObject mod) throws Exception {
        String lang = "assets/" + mod.get("id").getAsString() + "/lang/en_us.json";
        JsonParser.parseReader(new InputStreamReader(Host.resource(lang), StandardCharsets.UTF_8)).getAsJsonObject()
                .entrySet().forEach(entry -> class_2561.LANG.put(entry.getKey(), entry.getValue().getAsString()));
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
        WORLD.entities.add(PLAYER);
        join();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                run(line.trim().split(" +"));
            } catch (RuntimeException e) {
                System.out.println("cannot play \"" + line + "\": " + e);
            }
        }
    }

    private static void run(String[] words) throws InterruptedException {
        switch (words[0]) {
            case "tp" -> place(PLAYER, words, 1);
            case "op" -> PLAYER.permissionLevel = Integer.parseInt(words[1]);
            case "leave" -> {
                CLIENT.field_1724 = null;
                CLIENT.field_1687 = null;
            }
            case "join" -> join();
            case "spawn" -> {
                class_1309 entity = new class_1309(words[1]);
                place(entity, words, 2);
                entity.tick();
                ENTITIES.put(words[1], entity);
                WORLD.entities.add(entity);
            }
            case "move" -> place(ENTITIES.get(words[1]), words, 2);
            case "kill" -> {
                class_1309 entity = ENTITIES.remove(words[1]);
                entity.remove();
                WORLD.entities.remove(entity);
            }
            case "block" -> {
                double[] min = {number(words[1]), number(words[2]), number(words[3])};
                WORLD.blocks.add(new class_238(min, new double[] {min[0] + 1, min[1] + 1, min[2] + 1}));
            }
            case "click" -> MOUSE.method_1601(0, GLFW.GLFW_MOUSE_BUTTON_LEFT, GLFW.GLFW_PRESS, 0);
            case "key" -> KEYBOARD.method_1466(0, words[1].equals("escape") ? GLFW.GLFW_KEY_ESCAPE : GLFW.GLFW_KEY_UNKNOWN, 0, GLFW.GLFW_PRESS, 0);
            case "pause" -> CLIENT.method_1507(new class_433());
            case "wait" -> runFor(Long.parseLong(words[1]));
            default -> {
                if (words[0].startsWith("/")) {
                    command(String.join(" ", words).substring(1));
                } else if (!words[0].isEmpty()) {
                    System.out.println("unknown line: " + String.join(" ", words));
                }
            }
        }
    }

    /** Joining a world gives the player and the world to the client, and registers client commands anew. */
    private static void join() {
        CLIENT.field_1724 = PLAYER;
        CLIENT.field_1687 = WORLD;
        // Fabric fires the registration again each time the server sends a new command tree, as it
        // does after a permission change. Here only joining does, so an op line keeps the commands
        // registered before it.
        dispatcher = new CommandDispatcher<>();
        // Fabric hands listeners the game's registry access, but the host passes null.
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
    }

    private static void command(String command) {
        try {
            System.out.println("result " + dispatcher.execute(command, SOURCE));
        } catch (CommandSyntaxException e) {
            SOURCE.sendError(class_2561.literal(e.getMessage()));
        }
    }

    /** Reads x, y, z, yaw and, when given, pitch from the words at the index. */
    private static void place(class_1309 entity, String[] words, int at) {
        float yaw = (float) number(words[at + 3]);
        float pitch = words.length > at + 4 ? (float) number(words[at + 4]) : 0;
        entity.moveTo(number(words[at]), number(words[at + 1]), number(words[at + 2]), yaw, pitch);
        entity.field_6283 = yaw;
    }

    private static double number(String word) {
        return Double.parseDouble(word);
    }

    /**
     * Runs the game in real time: 20 ticks a second, and between them frames that update the
     * camera and draw the HUD. Each tick prints the camera; the HUD prints what it draws when that
     * changes, and the HUD-hidden option when it changes.
     */
    private static void runFor(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (long tick = System.currentTimeMillis(); tick < end; tick += 50) {
            ClientTickEvents.START_CLIENT_TICK.invoker().onStartTick(CLIENT);
            WORLD.entities.forEach(class_1297::tick);
            for (long now; (now = System.currentTimeMillis()) < Math.min(tick + 50, end); Thread.sleep(10)) {
                if (CLIENT.field_1724 != null) {
                    frame((now - tick) / 50f);
                }
            }
            if (CLIENT.field_1690.field_1842 != hudHidden) {
                hudHidden = CLIENT.field_1690.field_1842;
                System.out.println("hud hidden " + hudHidden);
            }
            if (CLIENT.field_1724 != null) {
                System.out.println(CAMERA);
            }
        }
    }

    private static void frame(float tickDelta) {
        // Minecraft passes whether the perspective is third person and whether it faces the front,
        // but the host passes false for both, so the camera is only ever updated in first person.
        CAMERA.method_19321(CLIENT.field_1687, CLIENT.method_1560(), false, false, tickDelta);
        class_332 context = new class_332();
        HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
        if (!context.drawn.equals(lastDrawn)) {
            context.drawn.forEach(System.out::println);
        }
        lastDrawn = context.drawn;
    }
}
