/*
 * Keeps the running server's registry access in a shared static field from server start until the
 * server stops, so code without a server reference can reach registries.
 */
package com.evdavel.colorfultrims;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.RegistryAccess;

public final class ColorfulTrims implements ModInitializer {
    /**
     * Volatile so other threads see the update.
     */
    public static volatile RegistryAccess registryAccess;

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTING.register(server -> registryAccess = server.registryAccess());
        ServerLifecycleEvents.SERVER_STOPPED.register(server -> registryAccess = null);
    }
}
