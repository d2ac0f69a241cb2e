package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Bukkit API: a section of a YAML configuration, kept as nested maps. A path
 * such as "reports.id.name" names a value through its sections.
 */
public class ConfigurationSection {

    protected final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) {
        this.values = values;
    }

    private Object get(String path) {
        Object value = values;
        for (String key : path.split("\\.")) {
            if (!(value instanceof Map)) return null;
            value = ((Map<?, ?>) value).get(key);
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null || value instanceof Map ? null : value.toString();
    }

    /**
     * A null value removes the entry.
     */
    public void set(String path, Object value) {
        int dot = path.lastIndexOf('.');
        Map<String, Object> parent = dot < 0 ? values : createSection(path.substring(0, dot)).values;
        if (value == null) parent.remove(path.substring(dot + 1));
        else parent.put(path.substring(dot + 1), value);
    }

    /**
     * The section at the path, or null when there is none.
     */
    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        Object value = get(path);
        return value instanceof Map ? new ConfigurationSection((Map<String, Object>) value) : null;
    }

    /**
     * The section at the path, made with the sections above it where they are missing.
     */
    @SuppressWarnings("unchecked")
    public ConfigurationSection createSection(String path) {
        Map<String, Object> map = values;
        for (String key : path.split("\\.")) {
            if (!(map.get(key) instanceof Map)) map.put(key, new LinkedHashMap<String, Object>());
            map = (Map<String, Object>) map.get(key);
        }
        return new ConfigurationSection(map);
    }

    /**
     * The keys of this section. Only the plain keys (deep false) are called for.
     */
    public Set<String> getKeys(boolean deep) {
        return new LinkedHashSet<>(values.keySet());
    }
}
