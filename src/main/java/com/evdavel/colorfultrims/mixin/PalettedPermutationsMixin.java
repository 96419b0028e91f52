/*
 * Adds sixteen dye palettes to trim texture permutation sources when the atlas runs them. At the
 * start of each run it decides whether the source belongs to trims and collects the dye entries
 * the source lacks. It then runs a second source with the same textures, palette key and separator
 * over only those entries, writing to the same output. The original run then proceeds unchanged,
 * so vanilla and dye sprites end up side by side.
 */
package com.evdavel.colorfultrims.mixin;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.client.renderer.texture.atlas.sources.PalettedPermutations;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PalettedPermutations.class)
public abstract class PalettedPermutationsMixin {
    // Guards against re-entering this injection from the nested run below
    private static final ThreadLocal<Boolean> COLORFUL_TRIMS_RUNNING = ThreadLocal.withInitial(() -> false);
    /**
     * Built once per class load and shared by every injected source.
     */
    private static final Map<String, Identifier> COLORFUL_TRIMS_PERMUTATIONS = createPermutations();

    @Inject(method = "run", at = @At("HEAD"))
    private void colorfulTrims$addDyePermutations(ResourceManager manager, SpriteSource.Output output, CallbackInfo ci) {
        if (COLORFUL_TRIMS_RUNNING.get()) {
            return;
        }

        // Mixin code reaches the target type by casting through Object.
        PalettedPermutations source = (PalettedPermutations) (Object) this;
        if (!colorfulTrims$isTrimSource(source)) {
            return;
        }

        Map<String, Identifier> missing = new LinkedHashMap<>();
        for (Map.Entry<String, Identifier> entry : COLORFUL_TRIMS_PERMUTATIONS.entrySet()) {
            // Keys the source already defines are skipped, e.g. a pack that supplies its own "red"
            // entry keeps it.
            if (!source.permutations().containsKey(entry.getKey())) {
                missing.put(entry.getKey(), entry.getValue());
            }
        }
        if (missing.isEmpty()) {
            return;
        }

        // The flag is set before the nested run and cleared in finally, so an exception there
        // cannot leave this thread's flag stuck on.
        COLORFUL_TRIMS_RUNNING.set(true);
        try {
            new PalettedPermutations(source.textures(), source.paletteKey(), missing, source.separator()).run(manager, output);
        } finally {
            COLORFUL_TRIMS_RUNNING.set(false);
        }
    }

    /**
     * A source counts as a trim source when at least two vanilla trim material names appear among
     * its keys, bare or namespaced, or when "trim" appears in the palette key or in any texture
     * id, case-insensitively.
     */
    private static boolean colorfulTrims$isTrimSource(PalettedPermutations source) {
        int vanillaTrimPermutations = 0;
        for (String name : new String[] {
                "quartz", "iron", "netherite", "redstone", "copper", "gold", "emerald", "diamond",
                "lapis", "amethyst", "resin"
        }) {
            // For example, key "minecraft:iron" matches "iron". Each name counts at most once,
            // however many keys match it.
            if (source.permutations().keySet().stream().anyMatch(key -> key.equals(name) || key.endsWith(":" + name))) {
                vanillaTrimPermutations++;
            }
        }
        if (vanillaTrimPermutations >= 2) {
            return true;
        }

        String paletteKey = source.paletteKey().toString().toLowerCase(Locale.ROOT);
        if (paletteKey.contains("trim")) {
            return true;
        }

        return source.textures().stream().anyMatch(texture -> texture.toString().toLowerCase(Locale.ROOT).contains("trim"));
    }

    private static Map<String, Identifier> createPermutations() {
        String[] colors = {
                "white", "orange", "magenta", "light_blue", "yellow", "lime", "pink", "gray",
                "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black"
        };
        Map<String, Identifier> permutations = new LinkedHashMap<>();
        for (String color : colors) {
            // Each dye maps to a palette texture under colorful_trims, e.g. "red" maps to
            // trims/color_palettes/red.
            permutations.put(color, Identifier.fromNamespaceAndPath("colorful_trims", "trims/color_palettes/" + color));
        }
        return Map.copyOf(permutations);
    }
}
