/*
 * Plugin core that keeps every note in memory, in a map from exact player name to that player's
 * list, and persists them to notes.yml. onEnable reads the debug flag, loads notes, then binds the
 * four command executors, which share this instance and change the map or its notes directly.
 * onDisable writes the whole map back, so changes made while running reach disk only then. It also
 * supplies shared helpers for permissions, name lookup, lookup by id and syntax messages.
 */
package com.zendavel.playernotes;

import com.zendavel.playernotes.commands.CommandAddnote;
import com.zendavel.playernotes.commands.CommandDelnote;
import com.zendavel.playernotes.commands.CommandNoteinfo;
import com.zendavel.playernotes.commands.CommandViewnotes;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class PlayerNotes extends JavaPlugin {
	/**
	 * Count of notes loaded at startup plus those added since; CommandAddnote increments it and
	 * uses the new value as the next note's id.
	 */
	public int totalNotes = 0;
	/**
	 * Keys are names as returned by getCapitalisation, so lookups must use that casing, not raw
	 * command input.
	 */
	public HashMap<String, ArrayList<Note>> notes = new HashMap<>();
	public Logger log;
	public boolean debug = false;
	public static final String tag = ChatColor.DARK_RED + "[PT]";

	public void debug(String s) {
		if (debug) {
			log.info("Debug: " + s);
		}
	}

	@Override
	public void onEnable() {
		log = this.getLogger();

		// The debug flag is only read when a config.yml is already present in the data folder;
		// otherwise it stays false.
		if (new File(this.getDataFolder(), "config.yml").exists()) {
			FileConfiguration config = this.getConfig();
			debug = config.getBoolean("debug");
		}

		// The config is read first, so debug output is printed during loading.
		loadNotes();

		getCommand("addnote").setExecutor(new CommandAddnote(this));
		getCommand("delnote").setExecutor(new CommandDelnote(this));
		getCommand("viewnotes").setExecutor(new CommandViewnotes(this));
		getCommand("noteinfo").setExecutor(new CommandNoteinfo(this));
	}

	@Override
	public void onDisable() {
		saveNotes();
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (cmd.getName().equalsIgnoreCase("playertabs")) {
			if (!sender.hasPermission("playertabs.help")) {
				noPerm(sender);
				return true;
			}
			sender.sendMessage(ChatColor.GRAY + "*** " + ChatColor.DARK_RED + "PlayerTabs Help");
			sender.sendMessage(ChatColor.GRAY + "* " + ChatColor.DARK_RED + "/addnote <player> <note> " + ChatColor.GRAY + "- Add a note to a player");
			sender.sendMessage(ChatColor.GRAY + "* " + ChatColor.DARK_RED + "/delnote <ID> " + ChatColor.GRAY + "- Deletes the given note");
			sender.sendMessage(ChatColor.GRAY + "* " + ChatColor.DARK_RED + "/viewnotes <player> " + ChatColor.GRAY + "- View all notes for a player");
			sender.sendMessage(ChatColor.GRAY + "* " + ChatColor.DARK_RED + "/noteinfo <ID> " + ChatColor.GRAY + "- View more information about a note");
			if ((args.length != 0) && (args[0].equalsIgnoreCase("dump"))) {
				sender.sendMessage(notes.size() + " players found.");
				for (String name : notes.keySet()) {
					sender.sendMessage("Note for " + name);
					for (Note note : notes.get(name)) {
						sender.sendMessage("Note " + note.id + " by " + note.reporter + " on " + note.date + " for " + note.player + " is visible:" + note.visible);
						sender.sendMessage("* " + note.note);
					}
				}
				return true;
			}
			return true;
		}
		return true;
	}

	public boolean perm(Player p, String permission) {
		if (p.hasPermission(permission)) {
			return true;
		}
		return false;
	}

	/**
	 * Resolves a name case-insensitively to the name as the server stores it, checking online
	 * players before offline ones, and returns null when neither matches; for example steve
	 * resolves to Steve if that player is known to the server.
	 */
	public String getCapitalisation(String name) {
		for (Player p : getServer().getOnlinePlayers()) {
			if (p.getName().equalsIgnoreCase(name)) {
				debug("Got online player - " + p.getName() + " for " + name);
				return p.getName();
			}
		}
		for (OfflinePlayer p : getServer().getOfflinePlayers()) {
			if (p.getName().equalsIgnoreCase(name)) {
				debug("Got offline player - " + p.getName() + " for " + name);
				return p.getName();
			}
		}
		debug("No player found for " + name);
		return null;
	}

	/**
	 * Linear scan over every player's list; returns the first note with the id, visible or not, or
	 * null.
	 */
	public Note getNote(int id) {
		for (ArrayList<Note> l : notes.values()) {
			for (Note x : l) {
				if (x.getId() == id) {
					return x;
				}
			}
		}

		return null;
	}

	public void syntax(CommandSender p, String s) {
		switch (s) {
		case "addnote":
		case "add":
			p.sendMessage(ChatColor.RED + "More arguments required! Syntax: /addnote <player> <note>");
			break;
		case "delnote":
		case "del":
			p.sendMessage(ChatColor.RED + "More arguments required! Syntax: /removenote <noteID>");
			break;
		case "view":
			p.sendMessage(ChatColor.RED + "More arguments required! Syntax: /viewnotes <player>");
			break;
		case "info":
			p.sendMessage(ChatColor.RED + "More arguments required! Syntax: /noteinfo <noteID>");
			break;
		default:
			p.sendMessage(ChatColor.RED + "More arguments required! Syntax: /[addnote|removenote|viewnotes|noteinfo] <player> (note)");
			break;
		}
	}

	public void noPerm(CommandSender p) {
		p.sendMessage(ChatColor.RED + "You do not have permission for that command!");
	}

	/**
	 * When notes.yml is missing it creates the folder and an empty file and returns with no notes
	 * loaded. Otherwise each top-level key is one note id, parsed with Integer.parseInt, so a
	 * non-numeric key throws.
	 */
	public void loadNotes() {
		debug("Loading all notes");
		File f = new File(this.getDataFolder(), "notes.yml");
		if (!f.exists()) {
			debug("File doesn't exist");
			try {
				this.getDataFolder().mkdirs();
				f.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return;
		}
		YamlConfiguration noteInfo = YamlConfiguration.loadConfiguration(f);
		ArrayList<Note> playerNotes = new ArrayList<>();
		for (String s : noteInfo.getKeys(false)) {
			debug("Loading note id " + s + " for " + noteInfo.getString(s + ".player"));
			// Appends to the player's existing list when one is already in the map, otherwise to
			// the fresh list, so several notes for one player end up together.
			if (notes.containsKey(noteInfo.getString(s + ".player"))) {
				playerNotes = notes.get(noteInfo.getString(s + ".player"));
				debug("Already have info for this player, total of " + notes.get(noteInfo.getString(s + ".player")).size());
			}
			Note note = new Note();
			note.setId(Integer.parseInt(s));
			note.setPlayer(noteInfo.getString(s + ".player"));
			note.setReporter(noteInfo.getString(s + ".reporter"));
			note.setNote(noteInfo.getString(s + ".note"));
			note.setDate(noteInfo.getString(s + ".date"));
			note.setVisible(noteInfo.getBoolean(s + ".visible"));
			totalNotes++;
			playerNotes.add(note);
			notes.put(noteInfo.getString(s + ".player"), playerNotes);
			// A new list is needed for the next key; without it a note for a different player
			// would be added to the list just stored.
			playerNotes = new ArrayList<>();
		}
	}

	/**
	 * Builds one string from every note, visible or not, in the format loadNotes reads, then
	 * overwrites notes.yml with it.
	 */
	public void saveNotes() {
		String saveString = "";
		for (String s : notes.keySet()) {
			debug("Saving notes for " + s);
			for (Note note : notes.get(s)) {
				debug("Saving note ID " + note.getId());
				totalNotes++;
				saveString += note.getSaveString();
			}
		}
		File file = new File(this.getDataFolder(), "notes.yml");
		try (BufferedWriter out = new BufferedWriter(new FileWriter(file, false))) {
			out.write(saveString);
			out.flush();
		} catch (Exception e) {
			log.severe("Could not log to file notes.yml");
			e.printStackTrace();
		}
		debug("Saving notes complete.");
	}
}
