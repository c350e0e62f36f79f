package com.talletia.jdbc.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the settings files on the classpath
 *
 */
public class EnvironmentConfig {

	private static EnvironmentConfig instance = null;

	private EnvironmentConfig() {

	}

	public static EnvironmentConfig getInstance() {
		if (instance == null) {
			instance = new EnvironmentConfig();
		}
		return instance;
	}

	/**
	 * Returns the value of key in the properties file at the classpath path
	 * @param path
	 * @param key
	 * @return
	 * @throws IOException
	 */
	public String getPropertyValue(String path, String key) throws IOException {
		Properties properties = new Properties();
		InputStream in = EnvironmentConfig.class.getResourceAsStream(path);
		try {
			properties.load(in);
		} finally {
			in.close();
		}
		return properties.getProperty(key);
	}
}
