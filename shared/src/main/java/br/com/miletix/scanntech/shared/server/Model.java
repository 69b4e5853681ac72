/*
 * String-keyed map of loosely typed values, with getters that convert on read. The number and
 * Boolean getters go through getString, so any stored type converts by its text form, and a failed
 * conversion is logged and gives null. getListModel and getModel turn lists, ordered maps or
 * map-like text into ListModel and Model, then store the result back under the same key so later
 * reads return that instance. add and copy return this so calls can be chained.
 */
package br.com.miletix.scanntech.shared.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Model extends HashMap<String, Object> {

	private static final long serialVersionUID = 7463574120452507171L;

	private static final Logger log = Logger.getLogger(Model.class.getCanonicalName());

	/**
	 * An absent key and a key mapped to null both give null; any other value gives its toString.
	 */
	public String getString(String key) {
		Object object = this.get(key);
		if (object == null) {
			return null;
		}
		return object.toString();
	}

	/**
	 * Boolean.valueOf does not throw; it gives true only for the text "true" ignoring case, so a
	 * missing key or any other text gives false, not null.
	 */
	public Boolean getBoolean(String key) {
		try {
			return Boolean.valueOf(getString(key));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro ao obter parâmetro.", e);
		}
		return null;
	}

	/**
	 * A missing key or text such as "12.5" fails to parse; the error is logged and null is
	 * returned.
	 */
	public Long getLong(String key) {
		try {
			return Long.valueOf(getString(key));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro ao obter parâmetro.", e);
		}
		return null;
	}

	public Float getFloat(String key) {
		try {
			return Float.valueOf(getString(key));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro ao obter parâmetro.", e);
		}
		return null;
	}

	public Integer getInteger(String key) {
		try {
			return Integer.valueOf(getString(key));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro ao obter parâmetro.", e);
		}
		return null;
	}
	
	/**
	 * Parses the text exactly, so "1,50" fails and gives null, while "1.50" keeps a scale of 2.
	 */
	public BigDecimal getBigDecimal(String key) {
		try {
			return new BigDecimal(getString(key));
		} catch (Exception e) {
			log.log(Level.SEVERE, "Erro ao obter parâmetro.", e);
		}
		return null;
	}

	/**
	 * A stored ListModel is returned as it is. A plain ArrayList is converted element by element:
	 * ordered maps are copied with their keys turned to strings, null elements are dropped, and
	 * any other element is parsed from its text form.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public ListModel getListModel(String key) {

		Object list = this.get(key);

		if (list instanceof ListModel) {
			return (ListModel) list;
		} else if (list instanceof ArrayList) {
			ArrayList arrayListModel = (ArrayList) list;
			ListModel listModel = Models.newListModel();

			for (Object obj : arrayListModel) {
				if (obj != null) {
					// Verifica se o tipo de obj é linkedHashMap
					if (obj instanceof LinkedHashMap) {
						LinkedHashMap linkedHashMap = (LinkedHashMap) obj;
						Model entryModel = Models.newModel();
						Set set = linkedHashMap.entrySet();
						Iterator iterator = set.iterator();
						while (iterator.hasNext()) {
							Map.Entry entry = (Map.Entry) iterator.next();
							entryModel.put(entry.getKey().toString(), entry.getValue());
						}
						listModel.add(entryModel);
					} else {
						// Text form: the outer two characters are cut off and double quotes
						// removed, so every parsed value becomes a trimmed string.
						String str = obj.toString();
						str = str.substring(1, str.length() - 1);
						str = str.replace("\"", "");
						Model newModel = Models.newModel();
						// Nested form, one level deep. Example: {a=1, b={c=2}} becomes a=1,
						// b=!@c=2!@, which splits into the blocks "a=1, b=" and "c=2". The first
						// block puts a and marks b as the header, and the second block is stored
						// under b, giving {a=1, b={c=2}}.
						if (str.contains("{")) {
							String markedStr = str.replace("{", "!@").replace("}", "!@");
							String[] blocks = markedStr.split("!@");

							String objHeader = null;
							for (String block : blocks) {
								// Nome de objeto aninhado encontrado neste bloco;
								// vale para o bloco seguinte
								String nextHeader = null;
								String[] fields = block.split(",");
								Model model = Models.newModel();
								for (String field : fields) {
									// Text after a closing brace starts with a comma. For example,
									// {b={c=2}, d=3} yields the block ", d=3", whose empty first
									// field is skipped here.
									if (field.isEmpty()) {
										continue;
									}
									// Split at the first ':' or '=' only, so a value such as
									// 10:30 is kept whole.
									String[] entryData = field.split("[:=]", 2);
									String fieldName = entryData[0].trim();
									String fieldValue = "";
									if (entryData.length > 1 && !entryData[1].isEmpty()) {
										fieldValue = entryData[1].trim();
										model.put(fieldName, fieldValue);
									} else if (str.contains(fieldName + "={") || str.contains(fieldName + ":{")) {
										// A name with no value, followed in the text by "={" or
										// ":{", names the block that comes next.
										nextHeader = entryData[0].trim();
									} else {
										model.put(fieldName, null);
									}
								}
								if (objHeader != null && !model.isEmpty()) {
									newModel.put(objHeader, model);
									objHeader = null;
								} else if (!model.isEmpty()) {
									newModel.putAll(model);
								}
								objHeader = nextHeader;
							}
						} else {
							// Flat form: the first ':' or '=' separates name and value, values are
							// trimmed strings, and a name without a value maps to null.
							String[] split = str.split(",");
							for (String field : split) {
								String[] fieldEntryData = field.split("[:=]", 2);
								String fieldName = fieldEntryData[0].trim();
								String fieldValue = "";
								if (fieldEntryData.length > 1 && !fieldEntryData[1].isEmpty()) {
									fieldValue = fieldEntryData[1].trim();
									newModel.put(fieldName, fieldValue);
								} else {
									newModel.put(fieldName, null);
								}
							}
						}
						listModel.add(newModel);
					}
				}
				// Written back after each element, so the next call takes the first branch and
				// returns this same list. An empty source list is converted but not stored.
				this.put(key, listModel);
			}
			return listModel;
		}
		// Gives null when the key is absent or mapped to null.
		return (ListModel) list;
	}

	/**
	 * A Date is returned as it is and a Long is read as epoch milliseconds. A String is also read
	 * as epoch milliseconds, and text that does not parse gives new Date(0). Any other type gives
	 * null.
	 */
	public Date getDate(String key) {
		Object obj = this.get(key);

		if (obj == null) {
			return null;
		}

		Date d = null;
		try {
			if (obj instanceof Date) {
				d = (Date) obj;
			} else if (obj instanceof Long) {
				d = new Date((Long) obj);
			} else if (obj instanceof String) {
				long dateMillis = toLong(obj.toString(), 0);
				return new Date(dateMillis);
			}
		} catch (Exception e) {
		}
		return d;
	}

	private long toLong(String str, int defaultValue) {
		if (str == null) {
			return defaultValue;
		}
		try {
			return Long.parseLong(str);
		} catch (NumberFormatException nfe) {
			return defaultValue;
		}
	}

	/**
	 * An ordered map is copied into a new Model that replaces it under key, so edits to the
	 * returned Model are seen by later reads.
	 */
	@SuppressWarnings("unchecked")
	public Model getModel(String key) {
		Object objectModel = this.get(key);
		if (objectModel instanceof LinkedHashMap) {
			Model result = Models.newModel();
			result.putAll((LinkedHashMap<String, Object>) objectModel);
			this.replace(key, result);
			return result;
		}
		return (Model) objectModel;
	}

	/**
	 * Stores the value object that sourceModel holds under sourceKey into this map under key; a
	 * missing source key stores null.
	 */
	public Model copy(Model sourceModel, String sourceKey, String key) {
		this.add(key, sourceModel.get(sourceKey));
		return this;
	}

	public Model copy(Model sourceModel, String sourceKey) {
		this.copy(sourceModel, sourceKey, sourceKey);
		return this;
	}

	public Model copy(Model sourceModel) {
		this.putAll(sourceModel);
		return this;
	}

	public Model add(String key, Object value) {
		this.put(key, value);
		return this;
	}

}
