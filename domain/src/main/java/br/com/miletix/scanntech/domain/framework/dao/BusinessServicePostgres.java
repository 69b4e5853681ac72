package br.com.miletix.scanntech.domain.framework.dao;

import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Base for services that run SQL templates. A file is looked up in the "sql" folder beside the
 * subclass's package and run on the connection kept by ConfiguracaoBs.
 */
public abstract class BusinessServicePostgres {

	@Autowired
	private ConfiguracaoBs configuracaoBs;

	/**
	 * First row of the result, or an empty Model when there is none.
	 */
	protected Model query(String file) {
		return query(file, Models.newModel());
	}

	protected Model query(String file, Model params) {
		ListModel rows = list(file, params);
		return rows.isEmpty() ? Models.newModel() : rows.get(0);
	}

	protected ListModel list(String file, Model params) {
		return configuracaoBs.getDao().list(parse(file, params), params);
	}

	protected int execute(String file, Model params) {
		return configuracaoBs.getDao().execute(parse(file, params), params);
	}

	private String parse(String file, Model params) {
		return FreemarkerTemplate.parseFile(getClass(), file, params);
	}
}
