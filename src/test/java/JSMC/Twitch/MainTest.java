/*
 * Checks Main by what reaches the console: the fixed game arguments it passes on, the filtering of
 * standard error, and, in a child JVM, what it prints for an asset file with type 2. Each test
 * swaps in the capture buffer, and restore puts the original streams back afterwards.
 */
package JSMC.Twitch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {
	/**
	 * Kept so restore can reinstate the real streams.
	 */
	private final PrintStream out = System.out, err = System.err;
	private final ByteArrayOutputStream captured = new ByteArrayOutputStream();

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void restore() {
		System.setOut(out);
		System.setErr(err);
	}

	@Test
	public void launchHandsFixedArgumentsToGame() {
		// Autoflush makes the printed text land in the buffer before it is read.
		System.setOut(new PrintStream(captured, true));
		Main.main(new String[] {"--type", "x"});
		String n = System.lineSeparator(), text = captured.toString();
		// Each argument is printed on its own line, so the value must come right after its flag.
		assertTrue(text.contains("--version" + n + "1.7.10" + n));
		assertTrue(text.contains("--username" + n + "default" + n));
	}

	@Test
	public void errDropsOnlyTwitchLines() {
		System.setErr(new PrintStream(captured, true));
		Main.main(new String[0]);
		// Printed after launch to show that other lines still pass through standard error.
		System.err.println("after launch");
		String text = captured.toString();
		assertFalse(text.contains("Couldn't initialize twitch stream"));
		assertTrue(text.contains("after launch"));
	}

	@Test(timeout = 30000)
	public void typeTwoPrintsAssetObjects() throws Exception {
		// This gives the child the relative object path 0a/0a1b under assets/objects.
		new File(tmp.newFolder("assets", "objects", "0a"), "0a1b").createNewFile();
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				"JSMC.Twitch.Main", "--type", "2").directory(tmp.getRoot()).start();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			// If output ends first, readLine returns null and startsWith throws; the timeout stops
			// a child that goes silent.
			while (!(line = reader.readLine()).startsWith("[Interceptor]")) {}
			assertEquals("[Interceptor]: Access attempt to asset object: 0a/0a1b", line);
		} finally {
			// The child may keep running after its line is read.
			p.destroy();
		}
	}
}
