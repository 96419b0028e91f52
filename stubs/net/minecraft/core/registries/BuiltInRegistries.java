package net.minecraft.core.registries;

import java.util.stream.*;

import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.*;

/** Stand-in for the game's item registry: the sixteen dyes. */
public final class BuiltInRegistries {
    /**
     * These dyes carry no DyeColor, unlike the game's DyeItem.
     */
    public static final Registry<Item> ITEM = new Registry<>(Stream.of("white", "orange", "magenta", "light_blue", "yellow",
                    "lime", "pink", "gray", "light_gray", "cyan", "purple", "blue", "brown", "green", "red", "black")
            .collect(Collectors.toMap(color -> Identifier.parse(color + "_dye"), color -> (Item) new DyeItem())));
}
