/*
 * Keeps one process-wide HikariCP pool for PostgreSQL, and the settings it is built from, in
 * static fields. getDao copies settings from a Model through changeDataConnection, which drops the
 * current pool, and then setDataSource builds a new pool because the field is null. Any jdbcUrl
 * change also drops the pool, and setDataSource rebuilds it lazily from the current fields.
 * testConnection bypasses the pool and opens its own DriverManager connection.
 */
package br.com.miletix.scanntech.domain.framework.dao;

import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import javax.sql.DataSource;

public class PostgreDataSourceController {

	/**
	 * Null means the next setDataSource call must build a pool from the current settings.
	 */
	private static HikariDataSource dataSource;
	private static String host, port, database;
	private static String username, password, jdbcUrl;
	private static final String DRIVERCLASS = "org.postgresql.Driver";

	/**
	 * Every call reloads settings from conf, which clears dataSource, so each call creates a new
	 * pool. Calls run one at a time, so no other call clears or replaces the pool before it is
	 * handed on.
	 */
	public static synchronized Dao getDao(Model conf) {
		setDataSource(conf);
		return new DaoImpl(PostgreDataSourceController.dataSource);
	}

	private static void setDataSource(Model conf) {

		// These locals shadow the static fields of the same names; the fields are set only through
		// changeDataConnection.
		String host, port, password, username, database;

		host = conf.getString("config.host");
		port = conf.getString("config.porta");
		password = conf.getString("config.senha");
		username = conf.getString("config.usuario");
		database = conf.getString("config.banco.dados");

		changeDataConnection(host, port, database, username, password);

		setDataSource();
	}

	/**
	 * Returns the existing pool when there is one; otherwise it builds a pool of up to 5
	 * connections from the static settings. It is not synchronized, unlike getDao.
	 */
	public static DataSource setDataSource() {

		HikariConfig config = new HikariConfig();
		if (PostgreDataSourceController.dataSource == null) {

			config.setConnectionTimeout(50000);
			config.setIdleTimeout(30000);
			config.setMinimumIdle(0);
			config.setMaximumPoolSize(5);
			config.setMaxLifetime(40000);
			config.setValidationTimeout(300000);
			config.setUsername(getUsername());
			config.setPassword(getPassword());
			config.setJdbcUrl(getJdbcUrl());
			config.setDriverClassName(getDriverClass());
			// Hikari runs this query to check that a connection is alive.
			config.setConnectionTestQuery("select 1");

			PostgreDataSourceController.dataSource = new HikariDataSource(config);
		}

		return PostgreDataSourceController.dataSource;
	}

	public static synchronized void changeDataConnection(String host, String port, String database, String username,
			String password) {

		setHost(host);
		setPort(port);
		setDatabase(database);
		setUsername(username);
		setPassword(password);
		setJdbcUrl("jdbc:postgresql://" + host + ":" + port + "/" + database);

		if (dataSource != null) {
			dataSource = null;
		}

	}

	/**
	 * Returns true only when the test query yields a result set. A connection or query failure,
	 * including the SQLException thrown in the else branch, is logged and gives false.
	 */
	public boolean testConnection() {

		boolean result = false;

		try (final Connection connection = DriverManager.getConnection(PostgreDataSourceController.jdbcUrl,
		        getUsername(), getPassword());
		        final PreparedStatement ps = connection.prepareStatement("SELECT 1")) {

			if (ps.execute()) {
				result = true;
			} else {
				throw new SQLException("Falha ao executar consulta de teste");
			}
		} catch (final SQLException e) {
			LoggerHelper.error(this.getClass(), e);
		}

		return result;
	}

	public static String getJdbcUrl() {

		// The URL is rebuilt from host, port and database only when none is set, so setHost and
		// the other setters alone do not change an existing URL.
		if (jdbcUrl == null || jdbcUrl.isEmpty()) {
			setJdbcUrl("jdbc:postgresql://" + getHost() + ":" + getPort() + "/" + getDatabase());
		}

		return jdbcUrl;
	}

	/**
	 * Clears the pool reference so that the next setDataSource builds a pool for the new URL.
	 */
	public static void setJdbcUrl(String jurl) {
		dataSource = null;
		PostgreDataSourceController.jdbcUrl = jurl;
	}

	public static String getDriverClass() {
		return DRIVERCLASS;
	}

	public static void setPassword(String pwd) {
		password = pwd;
	}

	public static String getPassword() {
		return password;
	}

	public static void setUsername(String usn) {
		username = usn;
	}

	public static String getUsername() {
		return username;
	}

	public static void setHost(String hst) {
		host = hst;
	}

	public static String getHost() {
		return host;
	}

	public static void setPort(String prt) {
		port = prt;
	}

	public static String getPort() {
		return port;
	}

	public static void setDatabase(String dtb) {
		database = dtb;
	}

	public static String getDatabase() {
		return database;
	}

}
