/*
 * Spring bean that applies Flyway migrations from db/migration/postgres to the public schema,
 * through the DataSource of ConfiguracaoBs's Dao. It runs once at startup when a connection is
 * configured, and again on each ScanntechFlywayEvent until a run succeeds. Each run migrates and
 * then repairs; on failure it clears the migrated flag and throws.
 */
package br.com.miletix.scanntech.domain.framework.dao;

import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;
import br.com.miletix.scanntech.domain.event.ScanntechFlywayEvent;
import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import javax.annotation.PostConstruct;

import org.flywaydb.core.Flyway;
import org.flywaydb.core.api.FlywayException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationListener;
import org.springframework.stereotype.Controller;

@Controller
public class ScanntechFlyway implements ApplicationListener<ScanntechFlywayEvent> {

	@Autowired
	private ConfiguracaoBs configuracao;

	/**
	 * Set before each event-driven run and cleared on failure, so a later event retries. The
	 * startup run does not set it, so the first event after startup migrates again.
	 */
	private boolean migrated = false;

	public ScanntechFlyway() {
		super();
	}

	@PostConstruct
	private void initFlyway() {
		if (configuracao.verificarConexaoConfigurada()) {
			createOrUpdateSchema(getFlywayPostgres());
		}
	}

	public void createOrUpdateSchemaPostgres() {
		if (!migrated) {
			setMigrated(true);
			createOrUpdateSchema(getFlywayPostgres());
		}
	}

	private Flyway getFlywayPostgres() {
		Flyway flyway = new Flyway();
		// A non-empty schema without a history table is baselined instead of rejected.
		flyway.setBaselineOnMigrate(true);
		flyway.setDataSource(configuracao.getDao().getDataSource());
		flyway.setValidateOnMigrate(true);
		// Script names use "." between version and description instead of Flyway's default "__".
		flyway.setSqlMigrationSeparator(".");
		flyway.setEncoding("UTF-8");
		flyway.setSchemas("public");
		flyway.setLocations("db/migration/postgres");
		return flyway;
	}

	private void createOrUpdateSchema(final Flyway flyway) {
		try {
			LoggerHelper.debug(ScanntechFlyway.class, "Migrando o schema.");

			flyway.migrate();

			LoggerHelper.debug(ScanntechFlyway.class, "Reparando o schema.");

			// After a successful migrate, repair removes failed entries from the history table and
			// realigns the stored checksums.
			flyway.repair();

			LoggerHelper.debug(ScanntechFlyway.class, "Migração finalizada com sucesso.");
		} catch (FlywayException e) {
			LoggerHelper.error(ScanntechFlyway.class, "Falha na migração do schema.");
			LoggerHelper.error(ScanntechFlyway.class, e);
			setMigrated(false);
			// The cause is logged above but not chained; the new exception carries only this
			// message.
			throw new FlywayException("Erro ao relizar a atualização do banco de dados!");
		}

	}

	public boolean isMigrated() {
		return migrated;
	}

	public void setMigrated(boolean migrated) {
		this.migrated = migrated;
	}

	@Override
	public void onApplicationEvent(ScanntechFlywayEvent event) {
		createOrUpdateSchemaPostgres();
	}
}
