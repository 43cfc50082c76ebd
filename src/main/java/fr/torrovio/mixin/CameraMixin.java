package fr.torrovio.mixin;

import fr.torrovio.client.CameraController;
import fr.torrovio.client.CameraPoint;

import net.minecraft.class_1297;
import net.minecraft.class_1922;
import net.minecraft.class_4184;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Overrides the vanilla camera while a camera view is active: each frame the
 * vanilla update runs first, then its position and rotation are replaced by the
 * frame supplied by the camera controller.
 */
@Mixin(class_4184.class)
public abstract class CameraMixin {

	/**
	 * The prefix keeps these names from clashing with other mixins on the camera class.
	 */
	@Invoker("method_19327")
	abstract void cameratraveling$setPos(double x, double y, double z);

	@Invoker("method_19325")
	abstract void cameratraveling$setRotation(float yaw, float pitch);

	@Accessor("field_18719")
	abstract void cameratraveling$setThirdPerson(boolean thirdPerson);

	@Inject(
		method = "method_19321",
		at = @At("TAIL")
	)
	private void cameratraveling$onUpdate(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta, CallbackInfo callbackInfo) {
		if (!CameraController.isViewActive()) {
			return;
		}

		CameraPoint frame = CameraController.currentFrame(tickDelta);
		// With no frame, the vanilla camera from this update is left as is.
		if (frame == null) {
			return;
		}

		// Take the view out of first person when the controller asks for it.
		if (CameraController.isThirdPersonForced()) {
			// Only ever set to true here; when not forced, the value from the vanilla update
			// stays.
			this.cameratraveling$setThirdPerson(true);
		}
		// Applied after the vanilla update, so the frame's rotation and position
		// replace the vanilla ones. No roll is applied.
		this.cameratraveling$setRotation(frame.yaw(), frame.pitch());
		this.cameratraveling$setPos(frame.x(), frame.y(), frame.z());
	}
}
