// Stand-in for the Bukkit API, not the real one: only the members this plug-in calls.
package org.bukkit.command;

/** A command from plugin.yml; until an executor is set, the owning plug-in answers it. */
public class PluginCommand extends Command {
    private final CommandExecutor owner;
    private CommandExecutor executor;

    public PluginCommand(String name, CommandExecutor owner) {
        super(name);
        this.owner = owner;
        this.executor = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor == null ? owner : executor;
    }

    public boolean execute(CommandSender sender, String label, String[] args) {
        return executor.onCommand(sender, this, label, args);
    }
}
