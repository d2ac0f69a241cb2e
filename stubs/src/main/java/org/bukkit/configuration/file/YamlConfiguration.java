/*
 * Holds YAML as nested maps read and written with SnakeYAML, with an optional defaults
 * configuration for missing strings.
 */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for the Bukkit API: a YAML file's configuration, with optional defaults.
 */
public class YamlConfiguration extends ConfigurationSection {

    private YamlConfiguration defaults;

    public YamlConfiguration() {
        super(new LinkedHashMap<>());
    }

    /**
     * Reads the file; a missing file gives an empty configuration.
     */
    public static YamlConfiguration loadConfiguration(File file) {
        if (!file.exists()) return new YamlConfiguration();
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            return loadConfiguration(reader);
        } catch (IOException e) {
            // A read failure throws here, whereas Bukkit's loader logs it and returns an empty
            // configuration.
            throw new UncheckedIOException(e);
        }
    }

    public static YamlConfiguration loadConfiguration(Reader reader) {
        YamlConfiguration config = new YamlConfiguration();
        Map<String, Object> map = new Yaml().load(reader);
        if (map != null) config.values.putAll(map);
        return config;
    }

    public void save(File file) throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = Files.newBufferedWriter(file.toPath())) {
            new Yaml(options).dump(values, writer);
        }
    }

    public void setDefaults(YamlConfiguration defaults) {
        this.defaults = defaults;
    }

    /**
     * Falls back to the defaults.
     */
    @Override
    public String getString(String path) {
        String value = super.getString(path);
        return value == null && defaults != null ? defaults.getString(path) : value;
    }

    public Options options() {
        return new Options();
    }

    /**
     * How this configuration treats its defaults.
     */
    public class Options {

        /**
         * With true, the defaults that the configuration lacks are copied into it.
         */
        public Options copyDefaults(boolean copy) {
            if (copy && defaults != null) merge(values, defaults.values);
            return this;
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object have = into.get(entry.getKey());
            if (have == null) into.put(entry.getKey(), entry.getValue());
            else if (have instanceof Map && entry.getValue() instanceof Map) merge((Map<String, Object>) have, (Map<String, Object>) entry.getValue());
        }
    }
}
