package net.fabricmc.fabric.api.client.rendering.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_332;

/** Stand-in for Fabric API's HUD render event, fired each frame after the HUD is drawn. */
@FunctionalInterface
public interface HudRenderCallback {

    Event<HudRenderCallback> EVENT = new Event<>(listeners -> (drawContext, tickDelta) ->
            listeners.forEach(listener -> listener.onHudRender(drawContext, tickDelta)));

    void onHudRender(class_332 drawContext, float tickDelta);
}
