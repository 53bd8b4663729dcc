/*
 * Handles /noteinfo, showing the full detail view of one note found by id, after checking the read
 * permission for players and that exactly one numeric argument was given.
 */
package com.zendavel.playernotes.commands;

import com.zendavel.playernotes.Note;
import com.zendavel.playernotes.PlayerNotes;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandNoteinfo implements CommandExecutor
{
    PlayerNotes plugin;

    public CommandNoteinfo(PlayerNotes instance)
    {
        this.plugin = instance;
    }

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        if (cmd.getName().equalsIgnoreCase("noteinfo"))
        {
            if ((sender instanceof Player) &&
                    (!this.plugin.perm((Player)sender, "playertabs.readnotes")))
            {
                this.plugin.noPerm(sender);
                return true;
            }
            // Any count other than one, including extra words after the id, shows the syntax
            // message.
            if (args.length != 1)
            {
                this.plugin.syntax(sender, "info");
                return true;
            }
            try
            {
                // Validates only; a non-numeric id is reported before any lookup.
                Integer.parseInt(args[0]);
            }
            catch (Exception e)
            {
                sender.sendMessage(ChatColor.RED + "Error! " + args[0] + " is not a number.");
                return true;
            }
            // No visibility check is made, so notes hidden by /delnote are still shown here.
            Note note = this.plugin.getNote(Integer.parseInt(args[0]));
            if (note == null)
            {
                sender.sendMessage(ChatColor.RED + "Error! No such note with ID " + args[0]);
                return true;
            }
            sender.sendMessage(note.getInfoString());
            return true;
        }
        return true;
    }
}
