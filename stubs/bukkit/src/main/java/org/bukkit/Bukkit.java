// Stand-in for the Bukkit API: only the members the plug-in calls, kept in memory.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class Bukkit {
    private static final BanList BANS = new BanList();
    private static final Map<String, Player> ONLINE = new HashMap<>();

    public static BanList getBanList(BanList.Type type) {
        return BANS;
    }

    public static void broadcastMessage(String message) {
        System.out.println(message);
        for (Player p : new ArrayList<>(ONLINE.values())) {
            p.sendMessage(message);
        }
    }

    public static Player getPlayer(String name) {
        return ONLINE.get(name);
    }

    // The host lets a player join; a kick lets him leave.
    public static void setOnline(Player player, boolean online) {
        if (online) {
            ONLINE.put(player.getName(), player);
        } else {
            ONLINE.remove(player.getName());
        }
    }
}
