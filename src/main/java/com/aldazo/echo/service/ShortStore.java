/*
 * Keeps short-lived values in memory, each with its own expiry, shared by all requests served by
 * this instance. Expired entries are pruned on every put and ignored by get. take and matches
 * remove their entry, so a value can be used only once.
 */
package com.aldazo.echo.service;

import java.time.*;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class ShortStore {

    private record Entry(Object value, Instant expiresAt) {
    }

    private final Map<String, Entry> entries = new ConcurrentHashMap<>();

    public void put(String key, Object value, Duration ttl) {
        Instant now = Instant.now();
        // Pruning on each put stops the map from growing with expired keys.
        entries.values().removeIf(e -> e.expiresAt().isBefore(now));
        entries.put(key, new Entry(value, now.plus(ttl)));
    }

    @SuppressWarnings("unchecked")
    public <T> T get(String key) {
        Entry entry = entries.get(key);
        // An expired entry that is still in the map reads as missing.
        return entry == null || entry.expiresAt().isBefore(Instant.now()) ? null : (T) entry.value();
    }

    public <T> T take(String key) {
        T value = get(key);
        entries.remove(key);
        return value;
    }

    public boolean matches(String key, String answer) {
        String expected = get(key);
        // The comparison ignores case. A wrong answer keeps the entry for another try. The removal
        // check means only one of two concurrent callers can succeed with the same value.
        return expected != null && expected.equalsIgnoreCase(answer) && entries.remove(key) != null;
    }
}
