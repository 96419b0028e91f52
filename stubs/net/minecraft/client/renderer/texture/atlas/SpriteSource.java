package net.minecraft.client.renderer.texture.atlas;

import java.awt.image.BufferedImage;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** Stand-in for the game's atlas sprite source. */
public interface SpriteSource {
    void run(ResourceManager manager, Output output);

    interface Output {
        /**
         * Takes an AWT image, while the game's sprites are built on its own NativeImage type.
         */
        void add(Identifier id, BufferedImage image);
    }
}
