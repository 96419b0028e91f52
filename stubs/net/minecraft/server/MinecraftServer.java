package net.minecraft.server;

import net.minecraft.core.RegistryAccess;

/** Stand-in for the game's server. */
public record MinecraftServer(RegistryAccess registryAccess) {
}
