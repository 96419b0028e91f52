package net.minecraft.world.item.equipment.trim;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;

/** Stand-in for the game's smithing lookup; its items carry no trim material. */
public final class TrimMaterials {
    public static Optional<Holder<TrimMaterial>> getFromIngredient(HolderLookup.Provider registries, ItemStack ingredient) {
        return Optional.empty();
    }
}
