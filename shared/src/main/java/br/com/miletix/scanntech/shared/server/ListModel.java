/*
 * List of Model maps, with an index lookup that logs and returns null instead of throwing, and a
 * builder that copies a list of ordered maps into fresh Models.
 */
package br.com.miletix.scanntech.shared.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ListModel extends ArrayList<Model> {

	private static final long serialVersionUID = 5738229037306231992L;

	private static final Logger log = Logger.getLogger(Model.class.getCanonicalName());

	/**
	 * An out-of-range index is logged as SEVERE and gives null.
	 */
	public Model getModelAt(int index) {
		try {
			return get(index);
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro ao obter model.", e);
		}
		return null;
	}

	/**
	 * Each map's entries are copied into a new Model, which is a HashMap, so entry order is not
	 * kept.
	 */
	public static ListModel listToListModel(List<LinkedHashMap<String, ?>> list) {
		ListModel listModel = Models.newListModel();
		for (LinkedHashMap<String, ?> linkedHashMap : list) {
			Model m = Models.newModel();
			m.putAll(linkedHashMap);
			listModel.add(m);
		}
		return listModel;
	}

}
