package net.minecraft.core;

import java.util.Map;
import java.util.Objects;

import net.minecraft.resources.ResourceKey;

/** Stand-in for the game's view of a server's registries. */
public record RegistryAccess(Map<ResourceKey<?>, Registry<?>> registries) implements HolderLookup.Provider {
    @SuppressWarnings("unchecked")
    public <T> Registry<T> lookupOrThrow(ResourceKey<Registry<T>> key) {
        return (Registry<T>) Objects.requireNonNull(registries.get(key), key::toString);
    }
}
