// Stand-in for the Bukkit API: a player who keeps what he is sent; an operator holds every permission.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
    private final String name;
    private final boolean op;
    public final List<String> messages = new ArrayList<>();

    public Player(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
    }

    /**
     * Ignores the permission name; in Bukkit an operator still lacks permissions whose default is
     * false.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    public void kickPlayer(String message) {
        Bukkit.setOnline(this, false);
        messages.add(message);
        System.out.println(name + " was kicked: " + message);
    }
}
