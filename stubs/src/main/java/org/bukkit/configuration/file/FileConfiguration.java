// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {

	private final Object values, defaults;

	public FileConfiguration(File file, InputStream defaults) {
		try (defaults) {
			this.values = file.exists() ? new Yaml().load(Files.readString(file.toPath())) : null;
			this.defaults = new Yaml().load(defaults);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Follows a dotted path such as Messages.help through the nested maps. */
	private static Object find(Object node, String path) {
		for (String key : path.split("\\.")) {
			node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
		}
		return node;
	}

	private Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String path) {
		// A non-boolean value gives false; Bukkit falls back to the default.
		return Boolean.TRUE.equals(get(path));
	}
}
