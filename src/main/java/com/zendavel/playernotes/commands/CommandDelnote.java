/*
 * Handles /delnote by hiding a note rather than removing it: the note is looked up by id across
 * all players and its visible flag is cleared, so the view command skips it while it stays in
 * memory and is still saved.
 */
package com.zendavel.playernotes.commands;

import com.zendavel.playernotes.Note;
import com.zendavel.playernotes.PlayerNotes;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandDelnote implements CommandExecutor {
	PlayerNotes plugin;

	public CommandDelnote(PlayerNotes instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("delnote")) {
			if (sender instanceof Player) {
				if (!plugin.perm((Player) sender, "playertabs.deletenote")) {
					plugin.noPerm(sender);
					return true;
				}
			}
			if (args.length < 1) {
				plugin.syntax(sender, "del");
				return true;
			}
			try {
				// Parsed here only to validate; the value is parsed again below for the lookup.
				Integer.parseInt(args[0]);
			} catch (Exception e) {
				sender.sendMessage(ChatColor.RED + "Error! " + args[0]
						+ " is not a number.");
				return true;
			}
			Note note = plugin.getNote(Integer.parseInt(args[0]));
			if (note == null) {
				sender.sendMessage(ChatColor.RED
						+ "Error! No such note with ID " + args[0]);
				return true;
			}
			// A second delete of the same id is reported as an error instead of repeating the
			// confirmation.
			if (!note.isVisible()) {
				sender.sendMessage(ChatColor.RED
						+ "Error! That note is already deleted.");
				return true;
			}
			note.setVisible(false);
			sender.sendMessage(PlayerNotes.tag + ChatColor.GRAY + " Note "
					+ ChatColor.DARK_RED + "#" + args[0] + ChatColor.GRAY
					+ " about " + ChatColor.DARK_RED + note.getPlayer()
					+ ChatColor.GRAY + " deleted.");
			sender.sendMessage(ChatColor.GRAY + "*** " + note.getNote());
			return true;
		}
		return true;
	}
}
