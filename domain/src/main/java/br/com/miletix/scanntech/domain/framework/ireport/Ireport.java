/*
 * Fills a compiled JasperReports template from a Model serialized to JSON and exports the result
 * as PDF bytes, a temporary file or a named file. One of the public fillReport overloads must run
 * first: it stores the filled print in the jasperPrint field, which every export method reads. A
 * second fill replaces it, so an instance holds one report at a time.
 */
package br.com.miletix.scanntech.domain.framework.ireport;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.scanntech.domain.framework.util.GsonUtils;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Objects;

import net.sf.jasperreports.engine.JasperExportManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JsonDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

import org.apache.commons.io.IOUtils;

public class Ireport {
	
	JasperPrint jasperPrint;

	public void fillReport(Model data, InputStream pathFileJasper) {
		Model dataValidado = this.validateModelData(data);

		InputStream json = this.modelToInputStream(dataValidado);
		this.fillReport(pathFileJasper, json, new HashMap<>());
	}

	/**
	 * Each named table reaches the report as a parameter holding its own JSON stream, while the
	 * whole model still feeds the main data source.
	 */
	public void fillReport(Model data, InputStream pathFileJasper, String... listNameTables) {
		 
		Model dataValidado = this.validateModelData(data);
		 
		var paramIreport = this.transformListInParamIreport(dataValidado, listNameTables);
		
		InputStream json = this.modelToInputStream(dataValidado);
		
		this.fillReport(pathFileJasper, json, paramIreport);
	}

	/**
	 * Null or empty input becomes a one-entry model whose key model maps to null, so serialization
	 * still produces a JSON object.
	 */
	private Model validateModelData(Model data) {
		if(data == null || data.isEmpty()) {
			Model dataValidado =  Models.newModel();
			dataValidado.put("model", null);
			return dataValidado;
		}
		return data;
	}
	
	private HashMap<String, Object> transformListInParamIreport(Model data, String... listNameTables) {
		if (Objects.nonNull(data) && Objects.nonNull(listNameTables) && listNameTables.length > 0) {
			HashMap<String, Object> listParamIreport = new HashMap<>();

			for (String nameTable : listNameTables) {
				Model list = Models.newModel();
				// Wrapping the list under its own table name gives each parameter stream a
				// top-level key equal to that name, e.g. table itens becomes an object with key
				// itens.
				list.put(nameTable, data.getListModel(nameTable));
				listParamIreport.put(nameTable, this.modelToInputStream(list));
			}
			return listParamIreport;
		}
		// Reached when the table-name array is null or empty.
		throw new PCFException(ModelError.GENERAL,"Dados inválido");
	}

	private void fillReport(InputStream pathFileJasper, InputStream json, HashMap<String, Object> paramIreport) {
		try {
			JsonDataSource dataSource = new JsonDataSource(json);

			JasperReport jasperReport = (JasperReport) JRLoader.loadObject(pathFileJasper);

			// Overwrites any print from an earlier fill on this instance.
			jasperPrint = JasperFillManager.fillReport(jasperReport, paramIreport, dataSource);
		} catch (Exception e) {
			// Any load or fill failure, such as an unreadable template stream, is rethrown as
			// PCFException with the cause's message appended.
			throw new PCFException(ModelError.GENERAL, "Erro ao gerar relatório"+e.getMessage());
		}
	}

	private InputStream modelToInputStream(Model m) {
		try {
			String source = GsonUtils.toJson(m);
			return IOUtils.toInputStream(source, "UTF-8");
		} catch (Exception e) {
			throw new PCFException(ModelError.GENERAL,  "Erro ao converter Model em InputStream");
		}
	}

	public byte[] getByte() {
		try {
			// Without a prior fill, jasperPrint is null and the export error surfaces as
			// PCFException.
			return JasperExportManager.exportReportToPdf(jasperPrint);
		} catch (Exception e) {
			throw new PCFException(ModelError.GENERAL,  "Erro ao pegar array de bytes do relatório");
		}
	}

	public File getFile() {
		File pdf = null;
		try {
			// The temporary name gets a unique middle part between prefix and suffix, so repeated
			// calls do not overwrite each other; the caller is left to remove the file.
			pdf = File.createTempFile("output.", ".pdf"); 
			try (FileOutputStream out = new FileOutputStream(pdf)) {
				JasperExportManager.exportReportToPdfStream(jasperPrint, out);
			}
			return pdf;
		} catch (Exception e) {
			throw new PCFException(ModelError.GENERAL,  "Erro ao pegar pdf do relatório");
		}
	}

	public void saveFile(String destName, String fileName) {
		try {
			
			// The path joins directory and name with the platform separator, e.g. reports and
			// a.pdf give reports/a.pdf on Unix-like systems.
			JasperExportManager.exportReportToPdfFile(jasperPrint, destName + File.separator + fileName);
		} catch (Exception e) {
			throw new PCFException(ModelError.GENERAL,  "Erro ao salvar o arquivo");
		}
	}

}
