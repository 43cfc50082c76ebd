/*
 * Consumes left-button presses while entity pick mode is on, as long as a player exists and no
 * screen is open, and turns each into a crosshair pick through the entity camera manager; a
 * successful pick ends pick mode and shows the player a translatable message naming the chosen
 * entity.
 */
package fr.torrovio.mixin;

import fr.torrovio.client.EntityCameraManager;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_312;
import net.minecraft.class_746;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public abstract class MouseMixin {

	@Inject(
		method = "method_1601",
		at = @At("HEAD"),
		cancellable = true
	)
	private void cameratraveling$onMouseButton(long window, int button, int action, int mods, CallbackInfo callbackInfo) {
		if (!EntityCameraManager.isSelecting()) {
			return;
		}

		if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT || action != GLFW.GLFW_PRESS) {
			return;
		}

		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		// With a screen open the click belongs to that screen, so it passes through untouched.
		if (player == null || client.field_1755 != null) {
			return;
		}

		// Selection capture: the game must not receive this click.
		callbackInfo.cancel();

		// On a miss, pick mode stays on, so the next left click retries.
		if (EntityCameraManager.trySelectUnderCrosshair()) {
			EntityCameraManager.setSelecting(false);
			player.method_7353(class_2561.method_43469("camera_traveling.entity.selected", EntityCameraManager.getTarget().method_5476()), false);
		}
	}
}
