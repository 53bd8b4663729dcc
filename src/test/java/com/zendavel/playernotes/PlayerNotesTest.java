package com.zendavel.playernotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import standin.StandInServer;

/** Each test types lines at the stand-in server's console, as staff would, in a fresh server folder. */
public class PlayerNotesTest {
	@Rule
	public TemporaryFolder server = new TemporaryFolder();

	/** Starts the server, types the lines, then stop; returns what the console printed. */
	private String run(String... lines) throws Exception {
		// StandInServer.main reads System.in and prints through System.out, so both are swapped
		// for the run and restored in the finally block, even if main throws.
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// The appended "stop" ends the console loop, so onDisable runs before main returns.
		// Without it, readLine would hit end of input and leave the loop without calling
		// onDisable.
		System.setIn(new ByteArrayInputStream((String.join("\n", lines) + "\nstop\n").getBytes()));
		// Autoflush is on, so every println reaches the buffer before printed.toString() is read.
		System.setOut(new PrintStream(printed, true));
		try {
			StandInServer.main(new String[] { server.getRoot().getPath() });
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return printed.toString();
	}

	private File dataFile(String name) {
		// The plug-in's data folder is "plugins/" plus the name from plugin.yml, so this path
		// holds only while that name is PlayerNotes.
		return new File(server.getRoot(), "plugins/PlayerNotes/" + name);
	}

	@Test
	public void enableCreatesNotesFileAndRegistersCommands() throws Exception {
		// Each command is typed with no arguments, so each one answers with its usage text. The
		// /delnote reply names /removenote in its syntax line.
		String out = run("/addnote", "/delnote", "/viewnotes", "/noteinfo", "/playertabs");
		assertTrue(dataFile("notes.yml").exists());
		// No "Unknown command" shows that every label, aliases included, was registered from
		// plugin.yml.
		assertFalse(out, out.contains("Unknown command"));
		assertTrue(out, out.contains("Syntax: /addnote <player> <note>\nMore arguments required! Syntax: /removenote <noteID>\n"
				+ "More arguments required! Syntax: /viewnotes <player>\nMore arguments required! Syntax: /noteinfo <noteID>\n*** PlayerTabs Help"));
	}

	@Test
	public void addnoteUsesTheServersSpellingOfAPlayerWhoHasPlayed() throws Exception {
		// The server keys players by lower-case name, so "steve" and "STEVE" both resolve to Steve
		// even after he quit. The arguments are split on single spaces: "was  rude" becomes "was",
		// "" and "rude". Joining them back with one space keeps the double space.
		String out = run("join Steve", "quit Steve", "/addnote steve was  rude", "/viewnotes STEVE");
		assertTrue(out, out.contains("[PT] Added note on Steve\n[PT] Player Steve has 1 notes:\n* #1 was  rude\n"));
	}

	@Test
	public void addnoteRefusals() throws Exception {
		String out = run("join Steve", "join alex", "as alex /addnote Steve rude", "/addnote Steve", "/addnote Nobody rude",
				"/addnote Steve said \"hi\"", "/addnote Steve C:\\temp", "/viewnotes Steve");
		assertTrue(out, out.contains("alex < You do not have permission for that command!\n"
				+ "More arguments required! Syntax: /addnote <player> <note>\n[PT] Nobody is not a valid player name.\n"
				+ "[PT] You can not make notes with the following characters: \" \\\n"
				+ "[PT] You can not make notes with the following characters: \" \\\n[PT] Player Steve has no notes on them.\n"));
	}

	@Test
	public void delnoteAndRemovenoteHideTheNote() throws Exception {
		// /removenote is an alias of /delnote, so the two commands delete notes 1 and 2 in turn.
		String out = run("join Steve", "/addnote Steve one", "/addnote Steve two", "/delnote 1", "/removenote 2", "/viewnotes Steve");
		assertTrue(out, out.contains("[PT] Note #1 about Steve deleted.\n*** one\n[PT] Note #2 about Steve deleted.\n*** two\n"
				+ "[PT] Player Steve has no notes on them.\n"));
	}

	@Test
	public void delnoteRefusals() throws Exception {
		// "one" fails number parsing and 9 matches no note. The second /delnote 1 finds that note
		// already deleted.
		String out = run("join Steve", "/addnote Steve one", "as Steve /delnote 1", "/delnote", "/delnote one", "/delnote 9",
				"/delnote 1", "/delnote 1");
		assertTrue(out, out.contains("Steve < You do not have permission for that command!\n"
				+ "More arguments required! Syntax: /removenote <noteID>\nError! one is not a number.\nError! No such note with ID 9\n"
				+ "[PT] Note #1 about Steve deleted.\n*** one\nError! That note is already deleted.\n"));
	}

	@Test
	public void viewnotesListsVisibleNotesToStaff() throws Exception {
		// "op mod" finds Mod in spite of the case, and being op lets Mod view notes. With note 2
		// deleted, the reply counts 2 notes and lists #1 and #3.
		String out = run("join Steve", "join Mod", "op mod", "/addnote Steve one", "/addnote Steve two", "/addnote Steve three",
				"/delnote 2", "as Mod /viewnotes steve");
		assertTrue(out, out.contains("Mod < [PT] Player Steve has 2 notes:\nMod < * #1 one\nMod < * #3 three\n"));
	}

	@Test
	public void viewnotesRefusals() throws Exception {
		// A second argument is refused with the same syntax message as no argument at all.
		String out = run("join Steve", "as Steve /viewnotes Steve", "/viewnotes", "/viewnotes Steve Alex", "/viewnotes Nobody",
				"/viewnotes Steve");
		assertTrue(out, out.contains("Steve < You do not have permission for that command!\n"
				+ "More arguments required! Syntax: /viewnotes <player>\nMore arguments required! Syntax: /viewnotes <player>\n"
				+ "[PT] Player Nobody has not played on this server!\n[PT] Player Steve has no notes on them.\n"));
	}

	@Test
	public void noteinfoShowsDeletedNotesToo() throws Exception {
		String out = run("join Steve", "/addnote Steve was rude", "/delnote 1", "/noteinfo 1");
		// The expected date uses the dd/MM/yyyy form that noteinfo prints for the day the note was
		// made.
		String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
		assertTrue(out, out.contains("[PT] Note #1 on player Steve\n[PT] Reporter: CONSOLE On: " + today + "\n*** was rude\n"));
	}

	@Test
	public void noteinfoRefusals() throws Exception {
		String out = run("join Steve", "/addnote Steve one", "as Steve /noteinfo 1", "/noteinfo", "/noteinfo 1 2",
				"/noteinfo 99999999999", "/noteinfo 2");
		assertTrue(out, out.contains("Steve < You do not have permission for that command!\n"
				+ "More arguments required! Syntax: /noteinfo <noteID>\nMore arguments required! Syntax: /noteinfo <noteID>\n"
				+ "Error! 99999999999 is not a number.\nError! No such note with ID 2\n"));
	}

	@Test
	public void playertabsShowsHelpAndDumpsEveryNote() throws Exception {
		String out = run("join Steve", "as Steve /playertabs", "/addnote Steve one", "/delnote 1", "/playertabs dump");
		assertTrue(out, out.contains("Steve < You do not have permission for that command!\n"));
		assertTrue(out, out.contains("* /noteinfo <ID> - View more information about a note\n1 players found.\nNote for Steve\n"
				+ "Note 1 by CONSOLE on "));
		// The dump lists deleted notes as well, flagged visible:false.
		assertTrue(out, out.contains(" for Steve is visible:false\n* one\n"));
	}

	@Test
	public void restartKeepsNotesDeletionsAndIds() throws Exception {
		run("join Steve", "/addnote Steve one", "/addnote Steve two", "/delnote 1");
		// This second run reloads the files from the first. The new note gets id 3, so the id of
		// note 2 is not reused, and the deletion of note 1 is still in force.
		String out = run("/viewnotes Steve", "/addnote Steve three", "/noteinfo 3", "/delnote 1");
		assertTrue(out, out.contains("[PT] Player Steve has 1 notes:\n* #2 two\n"));
		assertTrue(out, out.contains("[PT] Note #3 on player Steve\n"));
		assertTrue(out, out.contains("Error! That note is already deleted.\n"));
	}

	@Test
	public void debugInConfigLogsLoadingOfEachNote() throws Exception {
		run("join Steve", "/addnote Steve one", "/addnote Steve two");
		// With no lines typed, only "stop" is sent, so the run just enables and disables the
		// plug-in. No debug lines appear before config.yml exists.
		assertFalse(run().contains("Debug:"));
		Files.write(dataFile("config.yml").toPath(), "debug: true\n".getBytes());
		String out = run();
		assertTrue(out, out.contains("[INFO] [PlayerNotes] Debug: Loading all notes\n"
				+ "[INFO] [PlayerNotes] Debug: Loading note id 1 for Steve\n"));
		assertTrue(out, out.contains("[INFO] [PlayerNotes] Debug: Loading note id 2 for Steve\n"));
		// Splitting on the phrase gives one more piece than it has matches. Two saved notes must
		// therefore give exactly two "Loading note id" lines.
		assertEquals(2, out.split("Loading note id").length - 1);
	}
}
