/*
 * Runs each /cam scenario in a new JVM started on standin.Host, writes the scripted lines to its
 * input and collects all it prints, standard error included. Most assertions look for expected
 * lines in order, with any other lines allowed between them. The travel test also parses the
 * camera lines to check timing, speed and yaw. Each test starts its own process.
 */
package fr.torrovio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/** Each test starts the stand-in host with the mod, as the README's start command does, and plays lines. */
class CameraTravelingTest {

    /**
     * The camera line while the view holds on the first point, which the travel test adds at 0 64
     * 0 facing yaw 170.
     */
    private static final String HELD = "camera 0.00 64.00 0.00 yaw 170.0 pitch 0.0 third person false";

    @Test
    void loadsTheModWithItsCommandsLangAndListeners() throws Exception {
        List<String> out = play("op 2", "/cam time 1", "wait 100");
        // With no view running, the camera line gives the player's own eyes: the default position
        // 0 0 0 plus the 1.62 eye height.
        assertInOrder(out, "chat: Travel time set to 1 s", "result 1", "camera 0.00 1.62 0.00 yaw 0.0 pitch 0.0 third person false");
        assertTrue(out.stream().noneMatch(line -> line.contains("ERROR") || line.startsWith("cannot play")), String.join("\n", out));
    }

    @Test
    void addsAndRemovesPoints() throws Exception {
        List<String> out = play("op 2", "/cam add", "/cam add", "/cam remove", "/cam remove", "/cam remove");
        // A command that runs and fails prints its error and then result 0.
        assertInOrder(out, "chat: Point 1 added", "chat: Point 2 added", "chat: Last point removed (1 left)",
                "chat: Last point removed (0 left)", "error: No point to remove", "result 0");
    }

    @Test
    void clearsTheEntitySetUpWhileOneIsPickedOtherwiseThePoints() throws Exception {
        List<String> out = play("op 2", "/cam add", "/cam add", "/cam entity", "/cam clear", "/cam remove", "/cam clear", "/cam remove");
        // The first clear only drops the picked entity, since the next remove still finds 1 point
        // left.
        assertInOrder(out, "chat: Entity camera cleared", "chat: Last point removed (1 left)", "chat: All points cleared", "error: No point to remove");
    }

    @Test
    void addsACircleLookingAtThePlayersEyes() throws Exception {
        // The travel starts 3 blocks along +x at y 64. Looking at the eyes at 0 65.62 0 means
        // facing -x (yaw 90) and looking up by atan(1.62 / 3) ≈ 28.4°, hence pitch -28.4.
        List<String> out = play("op 2", "tp 0 64 0 0 0", "/cam circle", "/cam clear", "/cam circle 3", "/cam remove", "/cam start", "wait 100");
        assertInOrder(out, "chat: Circle of 16 points added (radius 10.0)", "chat: All points cleared",
                "chat: Circle of 16 points added (radius 3.0)", "chat: Last point removed (16 left)",
                "camera 3.00 64.00 0.00 yaw 90.0 pitch -28.4 third person false");
    }

    @Test
    void refusesArgumentsOutOfRangeOrMissingBeforeAnyCommandRuns() throws Exception {
        List<String> out = play("op 2", "/cam time 0", "/cam time 601", "/cam time", "/cam circle 0.5", "/cam circle 300",
                "/cam time 600", "/cam circle 256");
        assertInOrder(out, "error: Integer must not be less than 1, found 0", "error: Integer must not be more than 600, found 601",
                "error: Unknown or incomplete command", "error: Double must not be less than 1.0, found 0.5",
                "error: Double must not be more than 256.0, found 300.0", "chat: Travel time set to 600 s",
                "chat: Circle of 16 points added (radius 256.0)");
        // The five refusals come from parsing and print no result line, so only the two in-range
        // commands count; the bounds 1 to 600 and 1.0 to 256.0 are inclusive.
        assertEquals(2, out.stream().filter(line -> line.startsWith("result")).count());
    }

    @Test
    void travelsThePathAtConstantSpeedAfterTheCountdown() throws Exception {
        // One point is too few to start. After the third point, the next start runs, and both
        // later commands meet the running travel. The path runs along x from 0 to 2 to 10.
        List<String> out = play("op 2", "tp 0 64 0 170 0", "/cam add", "/cam start", "tp 2 64 0 -100 10", "/cam add",
                "tp 10 64 0 170 0", "/cam add", "/cam time 1", "/cam start", "/cam start", "/cam entity", "wait 5400");
        assertInOrder(out, "error: At least 2 points are needed", "result 1", "error: A camera travel is already running",
                "error: A camera travel is already running", "hud \"3\" at 225.0 115.0 scale 5.0", "hud hidden true",
                "hud \"2\" at 225.0 115.0 scale 5.0", "hud \"1\" at 225.0 115.0 scale 5.0",
                "hud \"GO!\" at 195.0 115.0 scale 5.0", "chat: Camera travel finished", "hud hidden false");
        List<String> view = out.subList(out.indexOf("hud hidden true"), out.indexOf("chat: Camera travel finished")).stream()
                .filter(line -> line.startsWith("camera")).toList();
        // The countdown holds the first point for 4 s, 80 ticks.
        assertTrue(view.subList(0, 70).stream().allMatch(HELD::equals));
        // Each moving camera line becomes its numbers x, y, z, yaw, pitch: "camera 1.00 64.00 0.00
        // yaw 200.0 pitch 5.0 third person false" gives [1, 64, 0, 200, 5].
        List<double[]> moving = view.stream().filter(line -> !line.equals(HELD)).map(line -> Arrays.stream(line.split(" "))
                .filter(word -> word.matches("-?[0-9.]+")).mapToDouble(Double::parseDouble).toArray()).toList();
        // One second of travel is 20 ticks, give or take 3. Over 10 blocks at constant speed, the
        // first 2 blocks take about 4 ticks and the next 8 about 16, so 2 × 4 < 16; equal time per
        // segment would give 10 and 10.
        assertEquals(20, moving.size(), 3);
        // Constant speed: the first 2 blocks take a quarter of the time of the next 8, not half of it.
        assertTrue(2 * moving.stream().filter(camera -> camera[0] < 2).count() < moving.stream().filter(camera -> camera[0] > 2).count());
        // The yaw goes the short way from 170 to -100 (260) and back, through the middle point's.
        assertTrue(moving.stream().allMatch(camera -> camera[3] >= 170 && camera[3] <= 261));
        // Some frame must get close to 260, the middle point's yaw of -100 taken as 260, so the
        // turn really reaches it.
        assertTrue(moving.stream().anyMatch(camera -> camera[3] > 255));
    }

    @Test
    void picksTheEntityUnderTheCrosshairOnAClick() throws Exception {
        List<String> out = play("op 2", "tp 0 64 0 0 0", "/cam entity", "click", "spawn Bob 0 64 20 0", "block 0 65 10", "click",
                "tp 0 64 12 0 0", "click", "click", "/cam clear", "/cam fix");
        // The first click misses (the player is never picked), the second stops at the block, both
        // swallowed with pick mode kept; the third picks; the fourth reaches the game.
        assertInOrder(out, "chat: Left-click the entity to follow", "chat: Entity selected: Bob", "attack",
                "chat: Entity camera cleared", "error: No entity selected");
        // Exactly one pick and one attack: the two swallowed clicks print neither line.
        assertEquals(2, out.stream().filter(line -> line.equals("attack") || line.startsWith("chat: Entity selected")).count());
    }

    @Test
    void followsTheEntityAtTheFixedOffsetUntilItIsGone() throws Exception {
        List<String> out = play("op 2", "tp 0 64 0 0 0", "spawn Bob 0 64 5 90", "/cam fix", "/cam entity", "click", "/cam start",
                "/cam fix", "/cam start", "wait 4100", "move Bob 0 64 10 180", "wait 200", "kill Bob", "wait 100");
        // Waiting 4100 ms outlasts the 4 s countdown. Bob then turns from 90 to 180, so the offset
        // (0, 1.62, -5) turns 90° to (5, 1.62, 0). With Bob at 0 64 10, the camera sits at 5.00
        // 65.62 10.00 and its yaw goes from 0 to 90.
        assertInOrder(out, "error: No entity selected", "chat: Entity selected: Bob", "error: Use /cam fix before /cam start",
                "chat: Camera offset fixed", "result 1", "hud \"GO!\" at 195.0 115.0 scale 5.0",
                "camera 0.00 65.62 0.00 yaw 0.0 pitch 0.0 third person true",
                "camera 5.00 65.62 10.00 yaw 90.0 pitch 0.0 third person true", "chat: Camera travel interrupted",
                "camera 0.00 65.62 0.00 yaw 0.0 pitch 0.0 third person false");
    }

    @Test
    void escapeThePauseMenuOrNoPlayerEndTheView() throws Exception {
        List<String> out = play("op 2", "/cam add", "tp 5 64 0 0 0", "/cam add", "key escape", "key escape",
                "/cam start", "pause", "key escape", "wait 100", "key escape", "wait 100",
                "/cam start", "pause", "wait 100",
                "/cam start", "leave", "wait 100", "join", "/cam start");
        // With no view Escape opens and closes the pause menu; with a screen open it closes that
        // screen and the view goes on; otherwise it ends the view and the game never sees it.
        assertInOrder(out, "screen open: pause menu", "screen closed", "result 1", "screen open: pause menu", "screen closed",
                "camera 0.00 0.00 0.00 yaw 0.0 pitch 0.0 third person false", "chat: Camera travel interrupted",
                "result 1", "screen open: pause menu", "screen closed", "chat: Camera travel interrupted", "result 1", "result 1");
        // Three openings: Escape with no view, plus the two pause lines. Escape during a view
        // never opens the menu.
        assertEquals(3, out.stream().filter(line -> line.startsWith("screen open")).count());
        // Each later /cam start succeeds, so every earlier view had stopped, including the one
        // ended by leaving the world.
        assertFalse(out.contains("error: A camera travel is already running"));
    }

    @Test
    void everyCommandNeedsAPlayerWithPermissionLevel2() throws Exception {
        List<String> out = play("/cam add", "op 1", "/cam circle", "op 2", "leave", "/cam time 5", "join", "/cam add");
        // A permission refusal still prints result 0, as a command that ran and failed does,
        // unlike a parse error. With no player, even level 2 is refused.
        assertInOrder(out, "error: You need permission level 2", "result 0", "error: You need permission level 2",
                "error: No player in the world", "chat: Point 1 added");
    }

    /** Runs the host with the lines as its input and returns what it printed. */
    private static List<String> play(String... lines) throws Exception {
        // Starts the java of the running JVM on the test class path, so the host loads the same
        // mod classes. Standard error is merged into the output that is read.
        Process host = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "standin.Host").redirectErrorStream(true).start();
        // All lines are written and the stream is closed before any output is read; closing marks
        // the end of the host's input.
        try (Writer in = new OutputStreamWriter(host.getOutputStream(), StandardCharsets.UTF_8)) {
            in.write(String.join("\n", lines) + "\n");
        }
        // Reads until the host closes its output, so the list holds everything it printed.
        List<String> out = new BufferedReader(new InputStreamReader(host.getInputStream(), StandardCharsets.UTF_8)).lines().toList();
        assertTrue(host.waitFor(30, TimeUnit.SECONDS));
        return out;
    }

    /**
     * Each expected line must come after the previous match, and a repeated expected line needs
     * its own later occurrence. For out [a, b, a], (a, a) matches at 0 and 2, while (b, b) fails.
     */
    private static void assertInOrder(List<String> out, String... expected) {
        int from = 0;
        for (String line : expected) {
            int found = out.subList(from, out.size()).indexOf(line);
            assertTrue(found >= 0, "missing in order: " + line + "\n" + String.join("\n", out));
            // found indexes the sublist that starts at from, so the next search begins one past
            // the match.
            from += found + 1;
        }
    }
}
