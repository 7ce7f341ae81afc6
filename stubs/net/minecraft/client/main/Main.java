// Stand-in for the Minecraft 1.7.10 client's entry point, not the game:
// it shows the arguments it was handed and reports the twitch failure as the real client does.
package net.minecraft.client.main;

public class Main {
	/**
	 * Echoes its arguments and returns; the real client starts the game.
	 */
	public static void main(String[] args) {
		for (int i = 0; i < args.length; i++) {
			System.out.println(args[i]);
		}
		System.err.println("Couldn't initialize twitch stream");
	}
}
