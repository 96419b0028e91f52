package net.fabricmc.fabric.api.event;

import java.util.*;

/** Stand-in for Fabric API's event: the host calls its listeners in the order they registered. */
public final class Event<T> {
    public final List<T> listeners = new ArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }
}
