package net.minecraft.server.packs.resources;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's resource manager: the files under assets/ or data/ of pack roots, the last pack on top. */
public record ResourceManager(String type, List<Path> packs) {
    public Optional<Path> getResource(Identifier id) {
        return packs.stream().map(pack -> pack.resolve(type + "/" + id.namespace() + "/" + id.getPath())).filter(Files::isRegularFile).reduce((lower, upper) -> upper);
    }

    /** Each namespace's files under the folder, as namespace:folder/name. */
    public Map<Identifier, Path> listResources(String folder) {
        Map<Identifier, Path> found = new HashMap<>();
        for (Path pack : packs) {
            try (Stream<Path> files = Files.walk(pack)) {
                files.filter(Files::isRegularFile).map(pack::relativize).filter(path -> path.getNameCount() > 3 && path.startsWith(type)
                        && path.getName(2).toString().equals(folder)).forEach(path -> found.put(Identifier.fromNamespaceAndPath(
                                path.getName(1).toString(), path.subpath(2, path.getNameCount()).toString()), pack.resolve(path)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }

    /** The id that a listed file stands for: namespace:name, without its folder and ".json". */
    public static Identifier fileId(Identifier file) {
        return Identifier.fromNamespaceAndPath(file.namespace(), file.getPath().replaceAll("^[^/]*/|\\.json$", ""));
    }
}
