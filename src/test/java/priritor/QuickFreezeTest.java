/*
 * Runs the plugin end to end: each test feeds console lines through System.in to
 * ConsoleServer.main, which loads target/classes, and looks for an exact run of lines in the
 * captured output. The lines join players with permissions and send commands as a player or as the
 * console. They also trigger move, place, break, hit and quit, and 'stop' or the end of input
 * disables the plugin. Two tests write their own config.yml to show that messages come from that
 * file.
 */
package priritor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import stubs.ConsoleServer;

/** Runs Main in the console server with console lines. */
public class QuickFreezeTest {

	/**
	 * ConsoleServer puts the data folder in the parent of args[0], named after plugin.yml's name,
	 * so target/classes leads here.
	 */
	private static final File CONFIG = new File("target/QuickFreeze/config.yml");
	/**
	 * Player messages print as name + ': ' + message, so 'Mod' + PREFIX matches a prefixed message
	 * sent to Mod.
	 */
	private static final String PREFIX = ": [QuickFreeze] > ";
	private static final String HELP = PREFIX + "Use /freeze <player> or /qf reload.\n";

	@Before
	public void clean() {
		// Every test starts without a config file, so one test's edits cannot reach the next; a
		// missing file is simply left alone.
		CONFIG.delete();
	}

	private static InputStream lines(String... lines) {
		return new ByteArrayInputStream((String.join("\n", lines) + "\n").getBytes());
	}

	/** The server's output, colour codes left out. */
	private static String run(InputStream in) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setIn(in);
		System.setOut(new PrintStream(buffer, true));
		try {
			ConsoleServer.main(new String[] {"target/classes"});
		} finally {
			System.setOut(out);
		}
		// Drops each section sign together with the character after it, as ChatColor puts them
		// before colour codes; '§aFroze' becomes 'Froze'.
		return buffer.toString().replaceAll("\u00a7.", "");
	}

	@Test
	public void enableWritesConfigAndStopSaysDisabled() throws Exception {
		String out = run(lines("stop"));
		assertTrue(CONFIG.exists() && out.contains("Plugin was Enabled") && out.contains("Plugin was Disable"));
	}

	@Test
	public void freezeTogglesAndTakesPartialName() throws Exception {
		// 'bo' finds Bob through Server.getPlayer's case-insensitive prefix match, and the second
		// /freeze on Bob unfreezes him.
		String out = run(lines("join Mod priritor.*", "join Bob", "Mod /freeze bo", "Mod /freeze Bob"));
		assertTrue(out.contains("Mod" + PREFIX + "Froze Bob\nMod" + PREFIX + "Unfroze Bob\n"));
	}

	@Test
	public void freezeRefusals() throws Exception {
		String out = run(lines("join Mod priritor.use", "join Bob", "/freeze Bob", "Bob /freeze Mod", "Mod /freeze", "Mod /freeze Zed"));
		assertTrue(out.contains("> Commands can't be executed in console\nBob" + PREFIX + "No permission.\nMod" + PREFIX
				+ "Use: /freeze <player>\nMod" + PREFIX + "That player is not online.\n"));
	}

	@Test
	public void frozenPlayerCannotMove() throws Exception {
		// Every move proposes x + 1 and the stub ignores cancellation, so Bob at 0.0 means his
		// target was set back to where he stood, while Mod reaches 1.0.
		String out = run(lines("join Mod priritor.use", "join Bob", "Mod /freeze Bob", "move Bob", "move Mod"));
		assertTrue(out.contains("Bob: You are frozen.\nBob stands at 0.0, 64.0, 0.0\nMod stands at 1.0"));
	}

	@Test
	public void frozenPlayerCannotPlaceBreakOrBeHurt() throws Exception {
		// 'hit Mod Bob' is Mod damaging Bob and is cancelled; 'hit Bob Mod' shows that a frozen
		// player can still deal damage.
		String out = run(lines("join Mod priritor.use", "join Bob", "Mod /freeze Bob", "place Bob", "break Bob", "hit Mod Bob", "hit Bob Mod"));
		assertTrue(out.contains("Bob: Frozen: you can not place blocks.\nplace was cancelled\nBob: Frozen: you can not break "
				+ "blocks.\nbreak was cancelled\nMod: That player is frozen.\nhit was cancelled\nhit went through"));
	}

	@Test
	public void frozenPlayerQuitAlertsStaffAndStaysFrozen() throws Exception {
		// Rejoining makes a new Player object for Bob, and his next move must still be blocked.
		String out = run(lines("join Bob", "join Ann priritor.alert", "join Mod priritor.*", "join Cy priritor.use",
				"Mod /freeze Bob", "quit Cy", "quit Bob", "join Bob", "move Bob"));
		assertTrue(out.contains("Ann: Bob left while frozen.\nMod: Bob left while frozen.\nBob: You are frozen."));
		assertFalse(out.contains("Cy left") || out.contains("Cy: Bob"));
	}

	@Test
	public void qfHelpAndPermissions() throws Exception {
		String out = run(lines("join Ann priritor.use", "join Bob", "Ann /qf", "Bob /qf", "Bob /qf reload"));
		assertTrue(out.contains("Ann" + HELP + "Bob" + PREFIX + "No permission.\nBob" + PREFIX + "No permission.\n"));
		// Written after the first run; JavaPlugin.saveDefaultConfig leaves an existing file alone,
		// and FileConfiguration prefers the file's values over the jar defaults.
		Files.writeString(CONFIG.toPath(), "Messages:\n  enabled_Help: false\n");
		assertFalse(run(lines("join Ann priritor.use", "Ann /qf")).contains("Ann:"));
	}

	@Test
	public void qfReloadReadsEditedConfig() throws Exception {
		// Read once the lines before it have run, so the edit falls between them and the rest.
		InputStream edit = new InputStream() {
			@Override
			public int read() throws IOException {
				// The stub's getConfig keeps the configuration it already loaded, so this edit
				// shows only after /qf reload.
				Files.writeString(CONFIG.toPath(), "Messages:\n  help: Edited\n");
				return -1;
			}
		};
		String out = run(new SequenceInputStream(lines("join Ann priritor.reload priritor.use", "Ann /qf"),
				new SequenceInputStream(edit, lines("Ann /qf reload", "Ann /qf"))));
		assertTrue(out.contains("Ann" + HELP + "Ann" + PREFIX + "Config was reload\nAnn" + PREFIX + "Edited\n"));
	}
}
