package org.bukkit.inventory.meta;

/**
 * Stand-in for the Bukkit API: the meta of a skull, with the player whose head it shows.
 */
public class SkullMeta extends ItemMeta {

    private String owner;

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
