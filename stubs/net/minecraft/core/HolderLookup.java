package net.minecraft.core;

/** Stand-in for the game's registry lookups. */
public interface HolderLookup {
    interface Provider {
    }
}
