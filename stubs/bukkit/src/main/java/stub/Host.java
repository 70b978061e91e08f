// Stand-in for the Minecraft server: loads plugin.yml, lets the players named on the command line
// join, enables the plug-in and passes each console line to it as a command.
package stub;

import java.util.Arrays;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Host {
    @SuppressWarnings("unchecked")
    public static void main(String[] players) throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        Map<String, Object> yml = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yml.get("commands");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getConstructor().newInstance();
        for (String name : players) {
            Bukkit.setOnline(new Player(name, false), true);
        }
        CommandSender console = new CommandSender() {
            public void sendMessage(String message) {
                System.out.println(message);
            }

            public boolean hasPermission(String permission) {
                return true;
            }
        };
        plugin.onEnable();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().trim().replaceFirst("^/", "").split("\\s+");
            // Only command names are matched here; Bukkit also accepts the aliases listed in
            // plugin.yml.
            Map<String, Object> command = commands.get(words[0]);
            if (words[0].isEmpty()) {
                continue;
            } else if (command == null) {
                System.out.println("Unknown command. Type \"/help\" for help.");
            } else if (!plugin.onCommand(console, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length))) {
                // Printed as written; Bukkit replaces <command> with the label and sends the usage
                // to the sender.
                System.out.println(command.get("usage"));
            }
        }
        plugin.onDisable();
        System.exit(0);
    }
}
