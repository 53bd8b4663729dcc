/*
 * Holds one player note and renders it three ways: as a YAML block for notes.yml, as a one-line
 * chat entry, and as a multi-line chat detail view. Fields are package-visible, so PlayerNotes
 * reads them directly as well as through the accessors.
 */
package com.zendavel.playernotes;

import org.bukkit.ChatColor;

public class Note {
	String player;
	String reporter;
	/**
	 * False marks a note as deleted; the note is still kept in memory and saved.
	 */
	boolean visible;
	int id;
	String note;
	String date;
	
	public boolean isVisible() {
		return visible;
	}
	public void setVisible(boolean visible) {
		this.visible = visible;
	}
	
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setReporter(String reporter) {
		this.reporter = reporter;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getNote() {
		return note;
	}
	public String getPlayer() {
		return player;
	}
	public void setPlayer(String player) {
		this.player = player;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public String getSaveString(){
		// Produces a block keyed by the quoted id, so id 4 gives a first line of "4": followed by
		// two-space indented fields, which loadNotes reads back as one top-level key per note.
		String s = "";
		s += "\"" + id + "\":\n";
		s += "  player: \"" + player + "\"\n";
		s += "  reporter: \"" + reporter + "\"\n";
		s += "  date: \"" + date + "\"\n";
		s += "  note: \"" + note + "\"\n";
		s += "  visible: " + visible + "\n";
		return s;
	}
	public String getShortString(){
		String s = "";
		s += ChatColor.DARK_RED + "#" + id + ChatColor.GRAY + " " + note;
		return s;
	}
	public String getInfoString(){
		String s = "";
		s +=  PlayerNotes.tag + ChatColor.GRAY + " Note " + ChatColor.DARK_RED + "#" + id + ChatColor.GRAY + " on player " + ChatColor.DARK_RED + player + "\n"; 
		s += PlayerNotes.tag + ChatColor.GRAY + " Reporter: " + ChatColor.DARK_RED + reporter + ChatColor.GRAY + " On: " + ChatColor.DARK_RED + date + "\n";
		s += ChatColor.GRAY + "*** " + note;
		return s;
	}
}
