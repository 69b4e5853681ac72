/*
 * Converts between JSON text and Model maps. Gson does the writing and toModel's reading, while
 * Jackson does toModelMap's reading. Writing uses a Gson that stores Date as epoch milliseconds
 * and keeps null values. toClass reads with a default Gson, so the date adapters are not used when
 * reading. saveFileToJson writes toJson output to a file, and fileToModel reads a file back
 * through toModel. Failures come back as Gson's JsonParseException carrying the cause's message,
 * except in toModelMap, which throws PCFException.
 */
package br.com.miletix.scanntech.domain.framework.util;

import br.com.miletix.pcf.basic.exception.PCFException;
import br.com.miletix.pcf.basic.models.ModelError;
import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;

public final class GsonUtils {
	
	/**
	 * A Date becomes a JSON number of milliseconds, e.g. 0 for the start of the epoch.
	 */
	private static JsonSerializer<Date> serDate = (src, typeOfSrc, context) -> {
					return src == null ? null : new JsonPrimitive(src.getTime());
	};
	
	private static JsonDeserializer<Date> deserDate = (json, typeOfT, context)  -> {
					return json == null ? null : new Date(json.getAsLong());
	};
	
	private GsonUtils() { }

	public static String toJson(Model model) {
		try {
			Gson gson = getGson();
			return gson.toJson(model);
		}
		catch(Exception e) {
			throw new JsonParseException(e.getMessage());
		}
	}

	private static Gson getGson() {
		GsonBuilder gsonBuilder = new GsonBuilder();
		gsonBuilder.registerTypeAdapter(Date.class, serDate);
		// Both adapters are registered for Date: the first is used for writing and this one for
		// reading.
		gsonBuilder.registerTypeAdapter(Date.class, deserDate);
		// Null values are written as JSON null instead of being left out.
		gsonBuilder.serializeNulls();
		return gsonBuilder.create(); 
	}

	public static Model toModel(String json) {
		// Gson's untyped read turns every JSON number into a Double, so an integer 5 comes back as
		// 5.0. Dates written as milliseconds also come back as numbers, not as Date.
		HashMap<String, Object> hashmap = toClass(json, HashMap.class);
		Model imodel = Models.newModel();
		imodel.putAll(hashmap);
		return imodel;
	}

	public static Model toModelMap(String json) {
		if (ValidatorUtils.notEmpty(json)) {
			ObjectMapper mapper = new ObjectMapper();
			try {
				// Jackson keeps whole numbers as Integer or Long, unlike toModel. Null or empty
				// text returns null rather than an empty Model.
				HashMap<String, Object> hashmap = mapper.readValue(json, HashMap.class);
				Model model = Models.newModel();
				model.putAll(hashmap);
				return model;
			} catch (Exception e) {
				throw new PCFException(ModelError.JSON_HANDLER);
			}
		}
		return null;
	}

	public static <T> T toClass(String json, Class<T> clazz) {
		try {
			// A plain Gson, without the Date adapters or null handling used by toJson.
			Gson gson = new Gson();
			return gson.fromJson(json, clazz);
		}
		catch(Exception e) {
			throw new JsonParseException(e.getMessage());
		}
	}

	public static void saveFileToJson(Model model, String fileName) {
		try (FileOutputStream outputStream = new FileOutputStream(fileName)) {
			String s = toJson(model);
			// getBytes uses the platform default charset, so non-ASCII text is encoded in that
			// charset.
			byte[] strToBytes = s.getBytes();
			outputStream.write(strToBytes);
		}
		catch(Exception e){
			throw new JsonParseException(e.getMessage());
		}
	}

	public static Model fileToModel(String fileName) {	
		try (FileInputStream fis = new FileInputStream(new File(fileName))) {
			Model model = Models.newModel();
			InputStreamReader isr = new InputStreamReader( fis );
			BufferedReader bufferedReader = new BufferedReader( isr );
			StringBuilder sb = new StringBuilder();
			String line;
			// readLine drops line breaks, so the lines are joined directly. An empty file gives an
			// empty Model instead of an error.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append( line );
			}
			bufferedReader.close();
			if (sb.length() > 0)
				model = toModel(sb.toString());
			return model;
		} catch (Exception e) {
			throw new JsonParseException(e.getMessage());
		}
	}
}
