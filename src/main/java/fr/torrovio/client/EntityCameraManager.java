package fr.torrovio.client;

import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_3532;
import net.minecraft.class_3959;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_746;

/**
 * Camera frozen on an entity while it keeps moving/orbiting: the camera's
 * position is kept as a fixed offset expressed in the entity's local frame
 * (forward/right/up + relative yaw), re-applied every frame on top of the moving
 * entity.
 */
public final class EntityCameraManager {

	/**
	 * Ray length and entity search range, in blocks; squared below as the default distance limit.
	 */
	private static final double SELECT_REACH = 64.0D;

	private static class_1297 target;
	private static boolean selecting;

	private static boolean hasOffset;
	private static double localForward;
	private static double localRight;
	private static double localUp;
	/** Yaw offset of the camera relative to the entity's yaw. */
	private static float localYaw;
	private static float pitch;

	private EntityCameraManager() {
	}

	/** Enters or leaves the "click an entity" pick mode. */
	public static void setSelecting(boolean value) {
		selecting = value;
	}

	public static boolean isSelecting() {
		return selecting;
	}

	public static boolean hasTarget() {
		// A removed entity counts as no target, so computeFrame returns null and fix() fails until
		// another entity is picked.
		return target != null && !target.method_31481();
	}

	public static boolean hasOffset() {
		return hasOffset;
	}

	public static class_1297 getTarget() {
		return target;
	}

	/**
	 * Also drops the captured offset, so a later pick starts with no frame until fix() runs again.
	 */
	public static void clear() {
		target = null;
		selecting = false;
		hasOffset = false;
		localForward = 0;
		localRight = 0;
		localUp = 0;
		localYaw = 0;
		pitch = 0;
	}

	/**
	 * Picks the entity under the crosshair, up to SELECT_REACH blocks away; the
	 * first block in the line of sight limits the search distance.
	 */
	public static boolean trySelectUnderCrosshair() {
		class_310 client = class_310.method_1551();
		class_1297 camera = client.method_1560();
		if (camera == null || client.field_1687 == null) {
			return false;
		}

		class_243 eye = camera.method_33571();
		class_243 look = camera.method_5828(1.0F);
		class_243 end = eye.method_1019(look.method_1021(SELECT_REACH));
		double maxDistanceSquared = SELECT_REACH * SELECT_REACH;

		class_3965 blockHit = client.field_1687.method_17742(new class_3959(eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, camera));
		if (blockHit.method_17783() != class_239.class_240.field_1333) {
			end = blockHit.method_17784();
			// Squared distance to the block hit, so entities behind that block fail the range
			// check.
			maxDistanceSquared = blockHit.method_17784().method_1025(eye);
		}

		// The box covers the whole ray sweep, grown by 1 block so hitboxes that only graze the ray
		// are still tested.
		class_238 searchBox = camera.method_5829().method_18804(look.method_1021(SELECT_REACH)).method_1014(1.0D);
		// The local player is filtered out so the ray never picks the viewer.
		class_3966 entityHit = class_1675.method_18075(camera, eye, end, searchBox, entity -> !entity.method_7325() && entity.method_5863() && entity != client.field_1724, maxDistanceSquared);
		if (entityHit == null) {
			return false;
		}

		target = entityHit.method_17782();
		// A new target invalidates any old offset; computeFrame returns null until fix() is
		// called.
		hasOffset = false;
		return true;
	}

	/**
	 * Captures enough to freeze the view on the entity: the player's eye position
	 * as an offset in the entity's local frame, the player's yaw relative to the
	 * entity, and the player's pitch. Returns false if there is no valid locked
	 * entity or no player.
	 */
	public static boolean fix() {
		class_310 client = class_310.method_1551();
		class_746 player = client.field_1724;
		if (player == null || !hasTarget()) {
			return false;
		}

		class_243 camPos = player.method_33571();
		class_243 entityPos = target.method_19538();
		double dx = camPos.field_1352 - entityPos.field_1352;
		double dy = camPos.field_1351 - entityPos.field_1351;
		double dz = camPos.field_1350 - entityPos.field_1350;

		float yaw = entityYaw(target);
		double rad = Math.toRadians(yaw);
		double sin = Math.sin(rad);
		double cos = Math.cos(rad);
		// Rotates the world delta into the entity frame, the inverse of computeFrame. At yaw 90,
		// dx = -2 and dz = 0 give forward 2 and right 0.
		localForward = -sin * dx + cos * dz;
		localRight = cos * dx + sin * dz;
		// Height is not rotated, because only yaw is applied. The entity's pitch never tilts the
		// offset.
		localUp = dy;
		localYaw = class_3532.method_15393(player.method_36454() - yaw);
		// Pitch is stored as an absolute value, not relative to the entity.
		pitch = player.method_36455();
		hasOffset = true;
		return true;
	}

	/**
	 * Computes the frozen-view transform for this frame, or null when there is no
	 * target or no captured offset. The offset is rotated by the entity's
	 * interpolated yaw and added to its interpolated position; the yaw is the
	 * entity's yaw plus the captured offset, the pitch stays as captured.
	 */
	public static CameraPoint computeFrame(float tickDelta) {
		if (!hasTarget() || !hasOffset) {
			return null;
		}
		class_243 entityPos = target.method_30950(tickDelta);
		float entityYaw = lerpedEntityYaw(target, tickDelta);
		double rad = Math.toRadians(entityYaw);
		double sin = Math.sin(rad);
		double cos = Math.cos(rad);
		// Inverse of the rotation in fix(). With forward 2 and right 0 at yaw 0, the camera sits
		// at z + 2.
		double x = entityPos.field_1352 + (-sin * localForward) + (cos * localRight);
		double y = entityPos.field_1351 + localUp;
		double z = entityPos.field_1350 + (cos * localForward) + (sin * localRight);
		return new CameraPoint(x, y, z, entityYaw + localYaw, pitch);
	}

	/**
	 * Must read the same field that lerpedEntityYaw ends at, or the view would jump by their
	 * difference right after fix().
	 */
	private static float entityYaw(class_1297 entity) {
		if (entity instanceof class_1309 living) {
			return living.field_6283;
		}
		return entity.method_36454();
	}

	private static float lerpedEntityYaw(class_1297 entity, float tickDelta) {
		if (entity instanceof class_1309 living) {
			return class_3532.method_17821(tickDelta, living.field_6220, living.field_6283);
		}
		return class_3532.method_17821(tickDelta, entity.field_5982, entity.method_36454());
	}
}
