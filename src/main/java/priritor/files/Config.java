package priritor.files;

import priritor.main.Main;

/**
 * The plugin's messages from config.yml. Created in Main.onEnable; read through getConfig().
 */
public class Config {

	/**
	 * Null until the constructor first runs; each later Config replaces it.
	 */
	private static Config config;

	public Config() {
		config = this;
	}

	public static Config getConfig() {
		return config;
	}

	public String getString(String path) {
		return Main.getInstance().getConfig().getString(path);
	}

	public boolean getBoolean(String path) {
		return Main.getInstance().getConfig().getBoolean(path);
	}

	public void reload() {
		Main.getInstance().reloadConfig();
	}
}
