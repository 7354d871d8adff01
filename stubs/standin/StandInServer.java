package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Sign;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server: loads the plug-in of plugin.yml on the class path, lets one
 * player join, then takes each line of standard input as that player's action. The program's
 * arguments are actions done before the player joins, such as op. At the end of input the
 * plug-in is disabled.
 */
public class StandInServer {

    private final Player player = new Player();
    private final JavaPlugin plugin;
    private Block sign = new Block();

    private StandInServer(JavaPlugin plugin) {
        this.plugin = plugin;
    }

    public static void main(String[] args) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(StandInServer.class.getResourceAsStream("/plugin.yml"));
        Bukkit.setPluginManager(new PluginManager());
        JavaPlugin.setLoading(description);
        // A real server loads the main class through the plug-in jar's own class loader; here it
        // comes from the class path.
        StandInServer server = new StandInServer((JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance());
        server.plugin.getDataFolder().mkdirs();
        server.plugin.onEnable();
        for (String action : args) {
            server.act(action);
        }
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(server.player));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.act(line);
        }
        server.plugin.onDisable();
    }

    private void act(String line) throws ReflectiveOperationException {
        String word = line.split(" ")[0];
        String rest = line.substring(Math.min(word.length() + 1, line.length()));
        PluginManager events = Bukkit.getPluginManager();
        if (word.startsWith("/")) {
            PluginCommand command = plugin.getCommand(word.substring(1));
            if (command == null) {
                System.out.println("Unknown command.");
                return;
            }
            // A command whose executor was never set has a null executor here, where Bukkit would
            // hand it to the plug-in's own onCommand.
            command.getExecutor().onCommand(player, command, word.substring(1), rest.isEmpty() ? new String[0] : rest.split(" "));
            return;
        }
        switch (word) {
            case "sign" -> {
                sign = new Block();
                String[] lines = {"", "", "", ""};
                String[] typed = rest.split("\\|", 4);
                System.arraycopy(typed, 0, lines, 0, typed.length);
                SignChangeEvent event = new SignChangeEvent(sign, player, lines);
                events.callEvent(event);
                if (!event.isCancelled() && sign.getState() instanceof Sign placed) {
                    System.arraycopy(lines, 0, placed.getLines(), 0, 4);
                    System.out.println("Sign: " + String.join("|", lines));
                }
            }
            case "click" -> events.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, sign));
            case "break" -> {
                BlockBreakEvent event = new BlockBreakEvent(sign, player);
                events.callEvent(event);
                if (!event.isCancelled() && sign.getState() instanceof Sign) {
                    sign.breakNaturally();
                }
            }
            case "hold" -> player.getInventory().setItemInMainHand(new ItemStack(Material.valueOf(rest)));
            case "gamemode" -> player.setGameMode(GameMode.valueOf(rest));
            case "op", "deop" -> player.setOp(word.equals("op"));
            case "perm" -> player.addPermission(rest);
            default -> System.out.println("Unknown action: " + line);
        }
    }
}
