package net.minecraft.world.item.equipment.trim;

/** Stand-in for the game's trim material. */
public final class TrimMaterial {
}
