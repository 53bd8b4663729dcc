/*
 * Handles /viewnotes, listing the visible notes about one player. The name is first resolved to
 * the server's stored casing, since that is the key in the plugin's map, then the player's list is
 * walked twice: once to count visible notes and once to print them.
 */
package com.zendavel.playernotes.commands;

import com.zendavel.playernotes.Note;
import com.zendavel.playernotes.PlayerNotes;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandViewnotes implements CommandExecutor
{
    PlayerNotes plugin;

    public CommandViewnotes(PlayerNotes instance)
    {
        this.plugin = instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (cmd.getName().equalsIgnoreCase("viewnotes"))
        {
            if ((sender instanceof Player) &&
                    (!this.plugin.perm((Player)sender, "playertabs.readnotes")))
            {
                this.plugin.noPerm(sender);
                return true;
            }
            if (args.length != 1)
            {
                this.plugin.syntax(sender, "view");
                return true;
            }
            // Null means no online or offline player matches the name, so no notes can be keyed
            // under it.
            String player = this.plugin.getCapitalisation(args[0]);
            if (player == null)
            {
                sender.sendMessage(PlayerNotes.tag + " " + ChatColor.GRAY + "Player " + ChatColor.DARK_RED + args[0] + ChatColor.GRAY + " has not played on this server!");
                return true;
            }
            if (this.plugin.notes.containsKey(player) == false)
            {
                sender.sendMessage(PlayerNotes.tag + " " + ChatColor.GRAY + "Player " + ChatColor.DARK_RED + player + ChatColor.GRAY + " has no notes on them.");
                return true;
            }
            // Counted first so the header shows the number of visible notes, and a player whose
            // notes are all hidden gets the same reply as one with none.
            int totalNotes = 0;
            for (Note n : this.plugin.notes.get(player)) {
                if (n.isVisible()) {
                    totalNotes++;
                }
            }
            if (totalNotes == 0)
            {
                sender.sendMessage(PlayerNotes.tag + " " + ChatColor.GRAY + "Player " + ChatColor.DARK_RED + player + ChatColor.GRAY + " has no notes on them.");
                return true;
            }
            sender.sendMessage(PlayerNotes.tag + ChatColor.GRAY + " Player " + ChatColor.DARK_RED + player + ChatColor.GRAY + " has " + ChatColor.DARK_RED + totalNotes + ChatColor.GRAY + " notes:");
            for (Note n : this.plugin.notes.get(player)) {
                if (n.isVisible()) {
                    // Each line shows the id and text; reporter and date are left to /noteinfo.
                    sender.sendMessage(ChatColor.GRAY + "* " + n.getShortString());
                }
            }
            return true;
        }
        return true;
    }
}
