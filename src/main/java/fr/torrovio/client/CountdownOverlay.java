package fr.torrovio.client;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Displays the large centered countdown (3, 2, 1, "GO!") as overlay
 * during phase {@code COUNTDOWN} of {@link CameraController}.
 */
public final class CountdownOverlay {

    private static final float SCALE = 5.0f; // big!

    private CountdownOverlay() {}

    /** Must be called once from {@code ClientModInitializer}. */
    public static void register() {
        // tickDelta is ignored because the countdown is timed by wall clock in CameraController.
        HudRenderCallback.EVENT.register((context, tickDelta) -> render(context));
    }

    private static void render(class_332 context) {
        class_2561 text = CameraController.overlayText();
        if (text == null) {
            return;
        }

        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        int screenWidth = client.method_22683().method_4486();
        int screenHeight = client.method_22683().method_4502();

        // The centre translation and SCALE apply only between this call and the one at the end of
        // render. x and y below are offsets in unscaled text units, so on screen they grow by
        // SCALE.
        context.method_51448().method_22903();
        context.method_51448().method_22904(screenWidth / 2.0, screenHeight / 2.0, 0.0);
        context.method_51448().method_22905(SCALE, SCALE, 1.0f);

        // Centering: the width depends on the content (e.g. "3" vs "GO!").
        int x = -textRenderer.method_27525(text) / 2;
        int y = -textRenderer.field_1778 / 2;

        // withShadow = true → the text renderer applies the drop shadow itself.
        context.method_51439(textRenderer, text, x, y, 0xFFFFFFFF, true);

        context.method_51448().method_22909();
    }
}
