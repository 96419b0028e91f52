package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's registry. */
public record Registry<T>(Map<Identifier, T> entries) {
    public Optional<Holder<T>> get(Identifier id) {
        // Makes a new Holder on each call, while the game returns the registry's stored reference
        // holder.
        return Optional.ofNullable(entries.get(id)).map(value -> new Holder<>(id, value));
    }

    public Identifier getKey(T value) {
        return entries.entrySet().stream().filter(entry -> entry.getValue() == value).map(Map.Entry::getKey).findFirst().orElse(null);
    }
}
