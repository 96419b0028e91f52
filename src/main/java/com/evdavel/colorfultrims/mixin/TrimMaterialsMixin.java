/*
 * Injects at each return of TrimMaterials.getFromIngredient and, only when that result is empty,
 * puts in its place what DyeTrimMaterials.resolve gives for the same stack.
 */
package com.evdavel.colorfultrims.mixin;

import com.evdavel.colorfultrims.DyeTrimMaterials;

import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.HolderLookup;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.equipment.trim.TrimMaterial;
import net.minecraft.world.item.equipment.trim.TrimMaterials;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(TrimMaterials.class)
public abstract class TrimMaterialsMixin {
    /** Dyes carry no trim material, so where the game finds none, the dye's is given. */
    @Inject(method = "getFromIngredient", at = @At("RETURN"), cancellable = true)
    private static void colorfulTrims$resolveDye(HolderLookup.Provider registries, ItemStack ingredient,
            CallbackInfoReturnable<Optional<Holder<TrimMaterial>>> cir) {
        // Resolving only on an empty result means a material the game already found is never
        // replaced, and a null from resolve leaves the empty Optional as it was.
        Holder<TrimMaterial> material = cir.getReturnValue().isEmpty() ? DyeTrimMaterials.resolve(ingredient) : null;
        if (material != null) {
            cir.setReturnValue(Optional.of(material));
        }
    }
}
