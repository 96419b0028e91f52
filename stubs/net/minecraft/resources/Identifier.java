package net.minecraft.resources;

/** Stand-in for the game's namespaced id. */
public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    /**
     * Nothing is checked here, while the game's parse throws on invalid characters.
     */
    public static Identifier parse(String id) {
        String[] parts = (id.contains(":") ? id : "minecraft:" + id).split(":", 2);
        return new Identifier(parts[0], parts[1]);
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
