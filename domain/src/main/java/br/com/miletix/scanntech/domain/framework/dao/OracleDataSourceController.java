/*
 * Builds a Dao over a new HikariCP pool for an Oracle database, using settings read from a Model
 * under config.* keys. Each getDao call creates a separate pool, and none is cached here. A null
 * or empty configuration and any pool start failure are both reported as
 * DataSourceControllerException.
 */
package br.com.miletix.scanntech.domain.framework.dao;

import br.com.miletix.scanntech.domain.framework.dao.exceptions.DataSourceControllerException;
import br.com.miletix.scanntech.shared.server.Model;

import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;
import com.zaxxer.hikari.pool.HikariPool;

import java.util.logging.Logger;

import javax.sql.DataSource;

public final class OracleDataSourceController {

	/**
	 * Uses the root java.util.logging logger.
	 */
	private final static Logger LOGGER = Logger.getLogger("");

	private OracleDataSourceController() {
		super();
	}

	public static Dao getDao(Model conf) {
		return new DaoImpl(getDataSource(conf));
	}

	private static DataSource getDataSource(Model conf) {

		if (conf != null && !conf.isEmpty()) {

			HikariConfig hikariConfig = new HikariConfig();
			hikariConfig.setUsername(conf.getString("config.usuario"));
			hikariConfig.setPassword(conf.getString("config.senha"));
			// All values are in milliseconds: a 50 s connection wait, 30 s idle, 40 s maximum
			// lifetime and a 300 s validation timeout. Minimum idle 0 lets the pool shrink to no
			// idle connections.
			hikariConfig.setConnectionTimeout(50000);
			hikariConfig.setIdleTimeout(30000);
			hikariConfig.setMinimumIdle(0);
			hikariConfig.setMaximumPoolSize(10);
			hikariConfig.setMaxLifetime(40000);
			hikariConfig.setValidationTimeout(300000);
			// Example: host db, porta 1521 and service name XE give jdbc:oracle:thin:@db:1521/XE.
			hikariConfig.setJdbcUrl(String.format("jdbc:oracle:thin:@%s:%s/%s", conf.getString("config.host"),
					conf.getString("config.porta"), conf.getString("config.service.name")));
			// Runs on every new connection, making '.' the decimal separator and a space the group
			// separator for that session.
			hikariConfig.setConnectionInitSql("ALTER SESSION SET NLS_NUMERIC_CHARACTERS = '. '");

			return getHikariDataSource(hikariConfig);
		} else {
			throw new DataSourceControllerException("Configuração do banco de dados não encontrada.");
		}
	}

	private static HikariDataSource getHikariDataSource(HikariConfig hikariConfig) {
		HikariDataSource ds = null;
		try {
			ds = new HikariDataSource(hikariConfig);

			return ds;
		} catch (HikariPool.PoolInitializationException pe) {
			// Reports the message from two causes down when there is one, otherwise the pool
			// exception's own message.
			Throwable tpe = pe.getCause().getCause();
			String msgErro = "Erro na conexão com o banco de dados [ %s ].";
			if (tpe != null) {
				msgErro = String.format(msgErro, tpe.getMessage());
			} else {
				msgErro = String.format(msgErro, pe.getLocalizedMessage());
			}
			closeDataSourceIfErro(ds);
			throw new DataSourceControllerException(msgErro);
		} catch (Exception e) {
			LOGGER.info(e.getMessage());
			throw new DataSourceControllerException("Erro na conexão com o banco de dados. " + e.getMessage());
		}
	}

	private static void closeDataSourceIfErro(HikariDataSource ds) {
		if (ds != null) {
			ds.close();
		}
	}
}
