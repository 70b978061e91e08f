/*
 * Drives the plugin class main through onCommand and checks what each command leaves behind: the
 * lines of banlist.txt, the Bukkit ban list and the messages each Player records. Bukkit's ban
 * list and online players live in static fields and outlive each test, so each test bans its own
 * names, while banlist.txt is deleted before each one. The last test enables the plug-in and reads
 * its page over HTTP.
 */
package com.dordetec.webban.pckg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.bukkit.BanList;
import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.entity.Player;
import org.junit.Before;
import org.junit.Test;

public class MainTest {
    private static final Path BANLIST = Paths.get("banlist.txt");
    private final main plugin = new main();
    private final Player admin = new Player("Admin", true);
    private final BanList bans = Bukkit.getBanList(BanList.Type.NAME);

    @Before
    public void removeBanlist() throws IOException {
        Files.deleteIfExists(BANLIST);
    }

    private boolean run(Player sender, String line) {
        // Splits on single spaces, so "sban Steve griefing on spawn" gives label sban and args
        // Steve, griefing, on, spawn, which the plug-in joins back into one reason.
        String[] words = line.split(" ");
        return plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    @Test
    public void sbanBansForGoodNewestFirst() throws IOException {
        Player steve = new Player("Steve", false);
        Bukkit.setOnline(steve, true);
        assertTrue(run(admin, "sban Herobrine cheating"));
        assertTrue(run(admin, "sban Steve griefing on spawn"));
        // Each ban puts its name and reason lines in front of the file, so the newer Steve comes
        // first.
        assertEquals(Arrays.asList("Steve", "griefing on spawn", "Herobrine", "cheating"), Files.readAllLines(BANLIST));
        assertTrue(bans.isBanned("Steve") && bans.isBanned("Herobrine"));
        assertFalse(steve.isOnline());
        // Steve is online for both broadcasts and gets the kick text last, after his own ban is
        // announced.
        assertEquals(Arrays.asList("Herobrine has been banned for cheating", "Steve has been banned for griefing on spawn",
                "WebBan - You have been banned. Reason: griefing on spawn."), steve.messages);
    }

    @Test
    public void tbanEndsAfterItsMinutes() throws IOException {
        Player alex = new Player("Alex", false);
        Bukkit.setOnline(alex, true);
        assertTrue(run(admin, "tban Alex xray 30"));
        // A zero-minute ban expires at once, so Notch is written to the file but isBanned is
        // already false for him.
        assertTrue(run(admin, "tban Notch spam 0"));
        assertEquals(Arrays.asList("Notch", "spam- TEMPBAN FOR 0 MINUTES", "Alex", "xray- TEMPBAN FOR 30 MINUTES"),
                Files.readAllLines(BANLIST));
        assertTrue(bans.isBanned("Alex") && !bans.isBanned("Notch"));
        assertEquals("WebBan - You have been tempbanned for 30 minutes. Reason: xray- TEMPBAN FOR 30 MINUTES.",
                alex.messages.get(1));
        // admin is never put online, so he gets no broadcasts and index 1 is his reply to the
        // second tban.
        assertEquals("§0[§4WebBan§0]§7Player Notch was successfully tempbanned!", admin.messages.get(1));
    }

    @Test
    public void mistakesChangeNothing() throws IOException {
        Player guest = new Player("Guest", false);
        assertFalse(run(guest, "sban Griefer griefing") || run(guest, "tban Griefer griefing 5"));
        // Too few arguments, or minutes that are not a number, still return true and answer with
        // the usage text.
        assertTrue(run(admin, "sban Griefer") && run(admin, "tban Griefer spam") && run(admin, "tban Griefer spam soon"));
        assertFalse(Files.exists(BANLIST) || bans.isBanned("Griefer") || !guest.messages.isEmpty());
        run(admin, "sban Griefer griefing");
        List<String> before = Files.readAllLines(BANLIST);
        // A second ban of a banned name is refused by both commands and leaves the file as it was.
        assertTrue(run(admin, "sban Griefer again") && run(admin, "tban Griefer again 5"));
        assertEquals(before, Files.readAllLines(BANLIST));
        String already = "§0[§4WebBan§0]§7Player Griefer is already banned!";
        assertEquals(Arrays.asList("Wrong command. Usage: /sban {user} {reason}",
                "Wrong command. Usage: /tban {user} {reason} {time in minutes}",
                "Wrong command. Usage: /tban {user} {reason} {time in minutes}",
                "§0[§4WebBan§0]§7Player Griefer was successfully banned!", already, already), admin.messages);
    }

    @Test
    public void enableServesTheBanPage() throws Exception {
        Path config = Paths.get("webconfig.txt");
        Files.deleteIfExists(config);
        // With no webconfig.txt, enabling writes the default below and starts the page on port
        // 8080, which get expects.
        plugin.onEnable();
        assertEquals(Arrays.asList("renderer:", "bootstrap", "servername:", "Server"), Files.readAllLines(config));
        run(admin, "sban Creeper blew up the base");
        run(admin, "tban Zombie spam 10");
        String page = get();
        assertTrue(page.contains("<title>Server</title>") && page.contains("bootstrap.min.css"));
        assertTrue(page.contains("<tr><td>Zombie</td><td>spam- TEMPBAN FOR 10 MINUTES</td></tr>"
                + "<tr><td>Creeper</td><td>blew up the base</td></tr>"));
        // The page rereads both files per request, so the new name and renderer and the missing
        // ban file show without a restart.
        Files.write(config, Arrays.asList("renderer:", "plain", "servername:", "Hub"));
        Files.delete(BANLIST);
        page = get();
        assertTrue(page.contains("<h1>Hub</h1>") && !page.contains("bootstrap") && !page.contains("<td>"));
    }

    private static String get() throws Exception {
        // The server may not be listening right after onEnable, so up to 51 attempts 100 ms apart
        // are made, about five seconds, before the last IOException is thrown.
        for (int i = 0;; i++) {
            try {
                return new String(new URL("http://localhost:8080/").openStream().readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
    }
}
