// Stand-in for the Bukkit API: only the members the plug-in calls, kept in memory.
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
    public enum Type { NAME }

    private final Map<String, Date> expiries = new HashMap<>();

    public boolean isBanned(String target) {
        Date expires = expiries.get(target);
        return expiries.containsKey(target) && (expires == null || expires.after(new Date()));
    }

    public void addBan(String target, String reason, Date expires, String source) {
        expiries.put(target, expires);
    }
}
