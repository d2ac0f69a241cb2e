package com.daldania.report.utils;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * A YAML file of the plugin. It is read when created, if it exists, and written by saveConfig.
 */
public class ConfigFile {

    private File file;
    private YamlConfiguration config;

    public ConfigFile(String path) {
        this.file = new File(path);
        this.config = YamlConfiguration.loadConfiguration(file);
    }

    public void saveConfig() {
        try {
            config.save(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
    Getters
     */

    public YamlConfiguration getConfig() {
        return config;
    }
}
