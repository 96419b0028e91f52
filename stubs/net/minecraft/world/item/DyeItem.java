package net.minecraft.world.item;

/** Stand-in for the game's dye item. */
public class DyeItem extends Item {
}
