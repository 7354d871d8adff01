package org.bukkit.command;

/** Stand-in for the Bukkit API: a command. */
public class Command {
}
