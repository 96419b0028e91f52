package net.minecraft.client.renderer.texture.atlas.sources;

import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;

import javax.imageio.ImageIO;

import net.minecraft.client.renderer.texture.atlas.SpriteSource;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;

/** Stand-in for the game's source: each texture pixel whose colour stands in the palette key takes the palette's colour there. */
public record PalettedPermutations(List<Identifier> textures, Identifier paletteKey, Map<String, Identifier> permutations, String separator)
        implements SpriteSource {
    public PalettedPermutations {
        separator = separator == null ? "_" : separator;
    }

    @Override
    public void run(ResourceManager manager, Output output) {
        int[] key = pixels(read(manager, paletteKey));
        List<BufferedImage> images = textures.stream().map(texture -> read(manager, texture)).toList();
        permutations.forEach((name, palette) -> {
            int[] colors = pixels(read(manager, palette));
            Map<Integer, Integer> mapping = new HashMap<>();
            // Key and palette pixel counts are not compared here, while the game leaves the
            // texture unchanged when they differ.
            for (int i = 0; i < key.length; i++) {
                mapping.put(key[i], colors[i]);
            }
            for (int index = 0; index < textures.size(); index++) {
                Identifier texture = textures.get(index);
                BufferedImage image = images.get(index);
                int[] pixels = pixels(image);
                // Whole ARGB values are matched and replaced, while the game matches the colour
                // alone and keeps the texture pixel's alpha.
                Arrays.setAll(pixels, i -> mapping.getOrDefault(pixels[i], pixels[i]));
                BufferedImage sprite = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
                sprite.setRGB(0, 0, image.getWidth(), image.getHeight(), pixels, 0, image.getWidth());
                output.add(Identifier.fromNamespaceAndPath(texture.namespace(), texture.getPath() + separator + name), sprite);
            }
        });
    }

    private static BufferedImage read(ResourceManager manager, Identifier id) {
        try {
            return ImageIO.read(manager.getResource(Identifier.fromNamespaceAndPath(id.namespace(), "textures/" + id.getPath() + ".png")).orElseThrow().toFile());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static int[] pixels(BufferedImage image) {
        return image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
    }
}
