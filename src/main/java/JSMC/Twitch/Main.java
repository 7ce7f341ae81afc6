/*
 * Launches a Minecraft 1.7.10 client in the same process with fixed arguments. Before that, it
 * replaces System.err with a filter that drops lines mentioning the twitch stream failure. Passing
 * "--type 2" also starts a thread that lists asset object files every five seconds until
 * interrupted.
 */
package JSMC.Twitch;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

public class Main {
	private static final String UUID = "00000000000000000000000000000000";
	private static final String NICK = "default";

	public static void main(String[] args) {
		int type = 1;
		// The loop stops one short of the end so args[i + 1] always exists. A later --type
		// overrides an earlier one, and a non-numeric value such as "--type x" keeps the previous
		// value, 1.
		for (int i = 0; i < args.length - 1; i++) {
			if ("--type".equals(args[i])) {
				try {
					type = Integer.parseInt(args[i + 1]);
				} catch (NumberFormatException ignored) {}
			}
		}
		
		// The filter is installed before launch so errors printed during startup are already
		// filtered.
		suppressTwitchError();
		
		if (type == 2) {
			// Every 5 seconds, logs each file found in the hashed asset object folders (00..ff)
			Thread objectsMonitor = new Thread(new Runnable() {
				public void run() {
					File assetsDir = new File("./assets/objects");
					
					while (true) {
						try {
							for (int i = 0; i <= 0xFF; i++) {
								String prefix = Integer.toHexString(i);
								if (prefix.length() == 1) {
									// toHexString gives no leading zero, so 10 becomes "a" and is
									// padded to "0a" to match the two-character folder names.
									prefix = "0" + prefix;
								}
								File folder = new File(assetsDir, prefix);
								
								if (folder.exists() && folder.isDirectory()) {
									File[] files = folder.listFiles();
									if (files != null) {
										for (int j = 0; j < files.length; j++) {
											File file = files[j];
											System.out.println("[Interceptor]: Access attempt to asset object: " + prefix + "/" + file.getName());
										}
									}
								}
							}
							
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							Thread.currentThread().interrupt();
							break;
						} catch (Exception e) {
							// After any other exception the loop continues without sleeping, so
							// the next scan starts at once.
							System.err.println("[Interceptor/ERROR]: Failed to monitor assets/objects");
							e.printStackTrace();
						}
					}
				}
			});
			// As a non-daemon thread it keeps the JVM running after the game's main returns.
			objectsMonitor.setDaemon(false);
			objectsMonitor.start();
		}
		
		String[] minecraftArgs = {
				"--version", "1.7.10",
				"--gameDir", ".",
				"--assetsDir", "/app/assets",
				"--assetIndex", "1.7",
				"--accessToken", "1337535510N",
				"--userType", "legacy",
				"--userProperties", "{}",
				"--versionType", "release",
				"--uuid", UUID,
				"--username", NICK
		};
		
		try {
			net.minecraft.client.main.Main.main(minecraftArgs);
		} catch (Exception e) {
			System.err.println("Failed to launch Minecraft:");
			e.printStackTrace();
		}
	}

	// Replaces System.err with a line-buffered stream that drops lines about the twitch stream failure
	private static void suppressTwitchError() {
		final PrintStream originalErr = System.err;
		System.setErr(new PrintStream(new OutputStream() {
			private StringBuilder buffer = new StringBuilder();
			
			public void write(int b) {
				char c = (char) b;
				buffer.append(c);
				
				// Only complete lines are forwarded. Text without a trailing newline stays in the
				// buffer, and a match anywhere in a line drops that whole line.
				if (c == '\n') {
					String line = buffer.toString();
					buffer.setLength(0);
					
					if (!line.contains("Couldn't initialize twitch stream")) {
						originalErr.print(line);
					}
				}
			}
		}));
	}
}
