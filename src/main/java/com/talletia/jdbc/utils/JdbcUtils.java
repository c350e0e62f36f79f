/*
 * Opens JDBC connections using the url, user and password read from the properties file at
 * Common.CONFIG_PATH, and closes them again.
 */
package com.talletia.jdbc.utils;

import com.talletia.simulator.util.Common;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Opens and closes the JDBC connections to the database named in the settings
 *
 */
public class JdbcUtils {

	public static Connection getConnection() throws SQLException {
		EnvironmentConfig ec = EnvironmentConfig.getInstance();
		try {
			// Each value reloads that file, so it is read three times per connection.
			return DriverManager.getConnection(ec.getPropertyValue(Common.CONFIG_PATH, "url"),
					ec.getPropertyValue(Common.CONFIG_PATH, "user"), ec.getPropertyValue(Common.CONFIG_PATH, "password"));
		} catch (IOException e) {
			// A failure to read the settings reaches the caller as an SQLException.
			throw new SQLException(e);
		}
	}

	public static void release(Connection conn) {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			// Close errors are printed, not thrown.
			e.printStackTrace();
		}
	}
}
