package net.minecraft.client.resources.model;

import com.google.gson.JsonElement;

import java.io.*;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.*;
import java.util.stream.Collectors;

import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.StrictJsonParser;

/** Stand-in for the game's item definition loader. */
public final class ClientItemInfoLoader {
    /**
     * Gives each item id its raw JSON, while the game decodes every file into a client item
     * definition.
     */
    public static CompletableFuture<Map<Identifier, JsonElement>> scheduleLoad(ResourceManager manager, Executor executor) {
        return CompletableFuture.supplyAsync(() -> manager.listResources("items"), executor).thenApplyAsync(resources -> resources.entrySet().stream()
                .filter(entry -> entry.getKey().getPath().endsWith(".json"))
                .collect(Collectors.toMap(entry -> ResourceManager.fileId(entry.getKey()), entry -> {
                    try (Reader reader = Files.newBufferedReader(entry.getValue())) {
                        return StrictJsonParser.parse(reader);
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                })), executor);
    }
}
