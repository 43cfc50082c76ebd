package fr.torrovio.client;

/**
 * A point of the camera path: a position in world coordinates plus a view rotation.
 *
 * @param x     X coordinate
 * @param y     Y coordinate
 * @param z     Z coordinate
 * @param yaw   Horizontal rotation in degrees (Minecraft convention)
 * @param pitch Vertical rotation in degrees (Minecraft convention)
 */
public record CameraPoint(double x, double y, double z, float yaw, float pitch) {
}
