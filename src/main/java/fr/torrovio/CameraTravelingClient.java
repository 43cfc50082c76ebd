/*
 * Client entry point that, at startup, subscribes the /cam commands, the per-tick camera driver
 * and the countdown HUD overlay to Fabric client events.
 */
package fr.torrovio;

import fr.torrovio.client.CamCommand;
import fr.torrovio.client.CameraController;
import fr.torrovio.client.CountdownOverlay;

import net.fabricmc.api.ClientModInitializer;

public class CameraTravelingClient implements ClientModInitializer {

    public static final String MOD_ID = "camera-traveling";

    @Override
    public void onInitializeClient() {
        CamCommand.register();
        CameraController.register();
        CountdownOverlay.register();
    }
}
