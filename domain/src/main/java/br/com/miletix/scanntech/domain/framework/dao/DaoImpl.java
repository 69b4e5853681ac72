/*
 * Wraps a DataSource in Spring's NamedParameterJdbcTemplate, which fills the SQL's :name
 * placeholders from the Model passed as the parameter map. Updates return the affected row count
 * from the template.
 */
package br.com.miletix.scanntech.domain.framework.dao;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.Map;

import javax.sql.DataSource;

import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;

public class DaoImpl implements Dao {

	private final DataSource dataSource;

	private final NamedParameterJdbcTemplate template;

	public DaoImpl(DataSource dataSource) {
		this.dataSource = dataSource;
		this.template = new NamedParameterJdbcTemplate(dataSource);
	}

	@Override
	public DataSource getDataSource() {
		return dataSource;
	}

	@Override
	public ListModel list(String sql, Model params) {
		ListModel rows = Models.newListModel();
		// Each row map from the template is copied into a new Model so callers get Model methods
		// on every row; an empty result gives an empty ListModel.
		for (Map<String, Object> row : template.queryForList(sql, params)) {
			Model model = Models.newModel();
			model.putAll(row);
			rows.add(model);
		}
		return rows;
	}

	@Override
	public int execute(String sql, Model params) {
		return template.update(sql, params);
	}
}
