package fr.torrovio.mixin;

import fr.torrovio.client.CameraController;

import net.minecraft.class_309;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_309.class)
public abstract class KeyboardMixin {

	/**
	 * Runs at HEAD so cancelling stops the game from seeing the key at all.
	 */
	@Inject(
		method = "method_1466",
		at = @At("HEAD"),
		cancellable = true
	)
	private void cameratraveling$onKey(long window, int key, int scancode, int action, int modifiers, CallbackInfo callbackInfo) {
		// Only the initial press counts, so holding or releasing Escape cannot interrupt twice.
		if (key != GLFW.GLFW_KEY_ESCAPE || action != GLFW.GLFW_PRESS) {
			return;
		}

		// Escape only interrupts the camera view / traveling. Cancelling the event
		// also prevents it from reaching the game, so it is done only if a view
		// is running (otherwise Escape behaves normally).
		if (!CameraController.isViewActive()) {
			return;
		}
		// With a screen open (pause menu, chat...), let Escape close that screen
		// instead of also cutting the camera.
		if (class_310.method_1551().field_1755 != null) {
			return;
		}

		CameraController.interrupt();
		callbackInfo.cancel();
	}
}
