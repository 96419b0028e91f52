package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

/** Stand-in for the game's registry keys. */
public final class Registries {
    /**
     * This key lacks the root registry name that the game's ResourceKey also holds.
     */
    public static final ResourceKey<Registry<TrimMaterial>> TRIM_MATERIAL = new ResourceKey<>(Identifier.parse("trim_material"));
}
