package br.com.miletix.scanntech.domain.framework.dao;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;

import javax.sql.DataSource;

/**
 * Runs rendered SQL with named parameters (:name) bound from a Model. Rows come back as Models
 * keyed by the column labels.
 */
public interface Dao {

	DataSource getDataSource();

	ListModel list(String sql, Model params);

	int execute(String sql, Model params);
}
