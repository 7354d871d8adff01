package org.bukkit.command;

/** Stand-in for the Bukkit API: a command of plugin.yml and the executor that runs it. */
public class PluginCommand extends Command {

    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public CommandExecutor getExecutor() {
        return executor;
    }
}
