/*
 * Maps a dye item stack to a trim material registered under the colorful_trims namespace, using
 * the shared registry access. It returns null when the stack is not a dye, no server is running,
 * the id does not end in _dye, or no matching material exists.
 */
package com.evdavel.colorfultrims;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.TrimMaterial;

public final class DyeTrimMaterials {
    private DyeTrimMaterials() {
    }

    public static Holder<TrimMaterial> resolve(ItemStack stack) {
        if (!(stack.getItem() instanceof DyeItem) || ColorfulTrims.registryAccess == null) {
            return null;
        }
        Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (itemId == null) {
            return null;
        }
        String path = itemId.getPath();
        if (!path.endsWith("_dye")) {
            return null;
        }
        // Strips the suffix, e.g. item path "light_blue_dye" gives "light_blue".
        String name = path.substring(0, path.length() - "_dye".length());
        // lookupOrThrow throws if the trim material registry itself is absent, while a missing
        // entry only yields null.
        return ColorfulTrims.registryAccess.lookupOrThrow(Registries.TRIM_MATERIAL)
                .get(Identifier.fromNamespaceAndPath("colorful_trims", name))
                .orElse(null);
    }
}
