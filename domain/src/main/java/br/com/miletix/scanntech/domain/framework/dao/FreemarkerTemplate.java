/*
 * Renders FreeMarker templates to text, either loaded from the class path next to a base class or
 * parsed from a string. Both paths go through processarRootModel, which registers the four
 * FreeMarkerFunctions under their NAME keys and then adds the caller's parameters. Configurations
 * for file templates are cached per base class and shared across threads. Any failure is logged
 * and rethrown as FreemarkerException by tratarErro, so the empty-string default is returned only
 * if a render succeeds with empty output.
 */
package br.com.miletix.scanntech.domain.framework.dao;

import br.com.miletix.scanntech.domain.framework.dao.exceptions.FreemarkerException;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import freemarker.template.Configuration;
import freemarker.template.DefaultObjectWrapper;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FreemarkerTemplate {

	private final static Logger LOGGER = LoggerFactory.getLogger(FreemarkerTemplate.class);

	/**
	 * One Configuration per base class, so each class's template lookups reuse the same loader and
	 * settings.
	 */
	private final static Map<Class<?>, Configuration> CONFIGS = new ConcurrentHashMap<>();

	private FreemarkerTemplate() {
		super();
	}

	public static String parseFile(Class<?> baseClass, String file, Model parameters) {
		String retorno = "";

		try {
			// Lookup and insert are separate steps, so concurrent first calls for one class may
			// each build a Configuration; the last put stays in the map.
			Configuration cfg = CONFIGS.get(baseClass);
			if (cfg == null) {
				cfg = new Configuration();
				cfg.setClassForTemplateLoading(baseClass, "sql");
				// Only the exact file name is looked up, not locale-suffixed variants.
				cfg.setLocalizedLookup(false);
				cfg.setObjectWrapper(new DefaultObjectWrapper());
				CONFIGS.put(baseClass, cfg);
			}
			Template template = cfg.getTemplate(file, "UTF-8");

			retorno = processarRootModel(parameters, template);
		} catch (FileNotFoundException e) {
			tratarErro("Não foi encontrado o arquivo", file, e);
		} catch (Exception e) {
			tratarErro("Erro ao analisar arquivo", file, e);
		}
		return retorno;
	}

	public static String parseStrSql(String templateStr, Model parameters) {
		String retorno = "";

		try {
			// Each call parses with a new default Configuration, so nothing from the class-path
			// cache applies here.
			Template template = new Template("name", new StringReader(templateStr), new Configuration());
			retorno = processarRootModel(parameters, template);
		} catch (FileNotFoundException e) {
			// The whole template text is logged in place of a file name.
			tratarErro("Não foi encontrado o arquivo", templateStr, e);
		} catch (Exception e) {
			tratarErro("Erro ao analisar arquivo", templateStr, e);
		}
		return retorno;
	}

	private static String processarRootModel(Model parameters, Template template)
			throws TemplateException, IOException {
		Model rootModel = Models.newModel();
		rootModel.put(FreeMarkerFunctions.Eq.NAME, new FreeMarkerFunctions.Eq());
		rootModel.put(FreeMarkerFunctions.Empty.NAME, new FreeMarkerFunctions.Empty());
		rootModel.put(FreeMarkerFunctions.Exists.NAME, new FreeMarkerFunctions.Exists());
		rootModel.put(FreeMarkerFunctions.NotNull.NAME, new FreeMarkerFunctions.NotNull());

		// A null or empty parameters model still renders, with only the functions visible to the
		// template.
		if (parameters != null && !parameters.isEmpty()) {
			rootModel.putAll(parameters);
		}

		StringWriter writer = new StringWriter();
		template.process(rootModel, writer);
		writer.flush();
		writer.close();

		return writer.toString();
	}

	/**
	 * Always throws after logging, so callers never continue past their catch blocks. The message
	 * has the name quoted directly after the text, e.g. msg"a.sql".
	 */
	private static void tratarErro(String msg, String file, Exception e) {
		StringBuilder builder = new StringBuilder(msg);
		builder.append("\"");
		builder.append(file);
		builder.append("\"");
		LOGGER.error(builder.toString());
		throw new FreemarkerException(e);
	}
}
