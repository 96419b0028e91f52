package net.minecraft.client.main;

import com.google.gson.*;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.*;
import java.util.*;

import javax.imageio.ImageIO;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.client.renderer.texture.atlas.sources.PalettedPermutations;
import net.minecraft.client.resources.model.ClientItemInfoLoader;
import net.minecraft.core.*;
import net.minecraft.core.registries.*;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.*;
import net.minecraft.world.item.equipment.trim.*;

/** Stand-in for the game: see the README. */
public final class Main {
    /**
     * Takes a pack folder, an output folder and item ids, then runs start, lookups, asset export
     * and stop in one pass. The game's client main instead parses named launch options and opens
     * the game.
     */
    public static void main(String[] args) throws Exception {
        List<Path> packs = List.of(Path.of(ClassLoader.getSystemResource("fabric.mod.json").toURI()).getParent(), Path.of(args[0]));
        ResourceManager assets = new ResourceManager("assets", packs);
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapter(Identifier.class, (JsonDeserializer<Identifier>) (json, type, context) -> Identifier.parse(json.getAsString())).create();
        Map<Identifier, TrimMaterial> materials = new HashMap<>();
        for (Identifier id : new ResourceManager("data", packs).listResources("trim_material").keySet()) {
            materials.put(ResourceManager.fileId(id), new TrimMaterial());
        }
        // Every trim material here is an empty TrimMaterial keyed by its data file's id, while the
        // game decodes each file's contents.
        MinecraftServer server = new MinecraftServer(new RegistryAccess(Map.of(Registries.TRIM_MATERIAL, new Registry<>(materials))));
        ServerLifecycleEvents.SERVER_STARTING.listeners.forEach(listener -> listener.accept(server));
        for (int i = 2; i < args.length; i++) {
            printSmithing(server, args[i]);
        }

        for (var item : ClientItemInfoLoader.scheduleLoad(assets, Runnable::run).join().entrySet()) {
            Files.writeString(output(args[1], "items", item.getKey(), ".json"), item.getValue().toString());
        }
        for (var atlas : assets.listResources("atlases").entrySet()) {
            var sprites = new ArrayList<Map.Entry<Identifier, BufferedImage>>();
            for (JsonElement source : JsonParser.parseString(Files.readString(atlas.getValue())).getAsJsonObject().getAsJsonArray("sources")) {
                if (source.getAsJsonObject().get("type").getAsString().endsWith("paletted_permutations")) {
                    gson.fromJson(source, PalettedPermutations.class).run(assets, (id, image) -> sprites.add(Map.entry(id, image)));
                }
            }
            for (var sprite : sprites) {
                ImageIO.write(sprite.getValue(), "png", output(args[1], "sprites", sprite.getKey(), ".png").toFile());
            }
            System.out.println(atlas.getKey() + ": " + sprites.size() + " sprites");
        }

        ServerLifecycleEvents.SERVER_STOPPED.listeners.forEach(listener -> listener.accept(server));
        if (args.length > 2) {
            printSmithing(server, args[2]);
        }
    }

    private static void printSmithing(MinecraftServer server, String item) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.get(Identifier.parse(item)).map(Holder::value).orElseGet(Item::new));
        System.out.println(Identifier.parse(item) + " -> "
                + TrimMaterials.getFromIngredient(server.registryAccess(), stack).map(material -> material.id().toString()).orElse("none"));
    }

    private static Path output(String folder, String kind, Identifier id, String extension) throws IOException {
        Path file = Path.of(folder, kind, id.namespace(), id.getPath() + extension);
        Files.createDirectories(file.getParent());
        return file;
    }
}
