package org.bukkit;

import java.util.regex.Pattern;

/**
 * Stand-in for the Bukkit API: the colour codes the plug-in names, each written as '§' and a code.
 */
public enum ChatColor {
    RED('c'), GREEN('a'), GRAY('7');

    private static final String CODES = "[0-9a-fk-orA-FK-OR]";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("§" + CODES, "");
    }

    /**
     * Turns the alternate character before a colour code, such as '&' in "&c", into '§'.
     */
    public static String translateAlternateColorCodes(char alternate, String text) {
        return text.replaceAll(Pattern.quote(String.valueOf(alternate)) + "(?=" + CODES + ")", "§");
    }
}
