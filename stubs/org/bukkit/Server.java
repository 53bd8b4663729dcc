// Stand-in for the Bukkit API, not the real one: only the members this plug-in calls.
package org.bukkit;

import org.bukkit.entity.Player;

public interface Server {
    Player[] getOnlinePlayers();

    /** Everyone who has ever played here, online players included. */
    OfflinePlayer[] getOfflinePlayers();
}
