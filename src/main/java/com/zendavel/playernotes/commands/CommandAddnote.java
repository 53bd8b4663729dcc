/*
 * Handles /addnote: once the permission, argument-count, player-name and character checks pass, it
 * builds a note from the remaining arguments and adds it to the plugin's in-memory map under the
 * player's stored name.
 */
package com.zendavel.playernotes.commands;

import com.zendavel.playernotes.Note;
import com.zendavel.playernotes.PlayerNotes;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CommandAddnote implements CommandExecutor {
	/**
	 * Dates are stored as day/month/year text in this pattern.
	 */
	final DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
	PlayerNotes plugin;

	public CommandAddnote(PlayerNotes instance) {
		plugin = instance;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label,
			String[] args) {
		if (cmd.getName().equalsIgnoreCase("addnote")) {
			// Only players are permission-checked; the console always passes.
			if (sender instanceof Player) {
				if (!plugin.perm((Player) sender, "playertabs.addnote")) {
					plugin.noPerm(sender);
					return true;
				}
			}
			if (args.length < 2) {
				plugin.syntax(sender, "add");
				return true;
			}
			if (plugin.getCapitalisation(args[0]) == null) {
				sender.sendMessage(PlayerNotes.tag + " " + ChatColor.RED
						+ args[0] + ChatColor.GRAY
						+ " is not a valid player name.");
				return true;
			}
			// Every word of the note is checked before anything is added, so a rejected note
			// leaves no partial state.
			for (int i = 1; i < args.length; i++) {
				if (!checkYamlValid(args[i])) {
					sender.sendMessage(PlayerNotes.tag
							+ ChatColor.GRAY
							+ " You can not make notes with the following characters: "
							+ ChatColor.RED + "\" \\");
					return true;
				}
			}
			addNote(sender.getName(), args);
			sender.sendMessage(PlayerNotes.tag + ChatColor.GRAY
					+ " Added note on " + ChatColor.DARK_RED
					+ plugin.getCapitalisation(args[0]));
			return true;
		}
		return true;
	}

	/**
	 * Rejects backslashes and double quotes; notes are written to notes.yml inside double quotes,
	 * where either character would change how the value is read back.
	 */
	public boolean checkYamlValid(String s) {
		if (s.contains("\\")) {
			return false;
		}
		if (s.contains("\"")) {
			return false;
		}
		return true;
	}

	public void addNote(String reporter, String[] noteInfo) {
		Note note = new Note();
		note.setPlayer(plugin.getCapitalisation(noteInfo[0]));
		if (note.getPlayer() == null) {
			return;
		}
		// Incremented before use, so with 3 notes loaded the new note gets id 4.
		plugin.totalNotes++;
		note.setReporter(reporter);
		note.setId(plugin.totalNotes);
		note.setVisible(true);
		note.setDate(df.format(new Date()));
		String noteContents = "";
		for (int i = 1; i < noteInfo.length; i++) {
			noteContents = noteContents + noteInfo[i] + " ";
		}
		// Drops the single trailing space left by the join loop; for arguments Steve was rude the
		// loop gives "was rude " and this yields "was rude".
		noteContents = noteContents.substring(0, noteContents.length() - 1);
		note.setNote(noteContents);
		plugin.debug("Created note object for the report.");
		ArrayList<Note> currentNotes = new ArrayList<>();
		if (plugin.notes.get(plugin.getCapitalisation(noteInfo[0])) != null) {
			plugin.debug("name isn't null");
			currentNotes = plugin.notes.get(plugin.getCapitalisation(noteInfo[0]));
		}
		currentNotes.add(note);
		plugin.notes.put(plugin.getCapitalisation(noteInfo[0]), currentNotes);
	}
}
