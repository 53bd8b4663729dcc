// Stand-in for the Bukkit API, not the real one: only the members this plug-in calls.
package org.bukkit;

public enum ChatColor {
    DARK_RED('4'), GRAY('7'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
