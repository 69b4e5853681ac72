/*
 * Four FreeMarker template methods that return Booleans: string-form equality, emptiness, presence
 * (not null and not empty), and membership in a sequence. Each one first checks its argument count
 * and throws TemplateModelException on a mismatch. They hold no state, so one instance can serve
 * any number of template runs.
 */
package br.com.miletix.scanntech.domain.framework.dao;

import freemarker.template.SimpleScalar;
import freemarker.template.SimpleSequence;
import freemarker.template.TemplateMethodModelEx;
import freemarker.template.TemplateModelException;

import java.util.List;

public class FreeMarkerFunctions {

	/**
	 * Two arguments count as equal when their toString forms match, whatever their model types;
	 * the reference check comes first so that two nulls are equal before any toString call.
	 */
	public static class Eq implements TemplateMethodModelEx {
		public final static String NAME = "eq";

		public Eq() {
		}

		public Object exec(@SuppressWarnings("rawtypes") List args) throws TemplateModelException {
			if (args.size() != 2) {
				throw new TemplateModelException("Wrong arguments");
			}

			Object object1 = args.get(0);
			Object object2 = args.get(1);

			if (object1 == object2) {
				return true;
			}

			if ((object1 == null) || (object2 == null)) {
				return false; // Unequal because at this point we verified they are not both null.
			}

			return object1.toString().equals(object2.toString());
		}
	}

	/**
	 * Only three cases are empty: null, a SimpleScalar with no characters, or a SimpleSequence of
	 * size 0. Any other model, including other string or sequence types, is reported as not empty.
	 */
	public static class Empty implements TemplateMethodModelEx {
		public final static String NAME = "empty";

		public Empty() {
		}

		public Object exec(@SuppressWarnings("rawtypes") List args) throws TemplateModelException {
			if ((args.size() != 1)) {
				throw new TemplateModelException("Wrong arguments");
			}

			Object object1 = args.get(0);
			if (object1 == null) {
				return true;
			}

			if ((object1 instanceof SimpleScalar) && (((SimpleScalar) object1).getAsString().isEmpty())) {
				return true;
			}

			if (object1 instanceof SimpleSequence) {
				SimpleSequence ss = (SimpleSequence) object1;
				if (ss.size() == 0) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Mirrors Empty with the result inverted, plus one more absent case: a value whose toString is
	 * the text null. For example, a scalar holding "null" gives false here, while Empty gives
	 * false for it too.
	 */
	public static class NotNull implements TemplateMethodModelEx {
		public final static String NAME = "notNull";

		public NotNull() {
		}

		public Object exec(@SuppressWarnings("rawtypes") List args) throws TemplateModelException {
			if ((args.size() != 1)) {
				throw new TemplateModelException("Wrong arguments");
			}

			Object object1 = args.get(0);
			if (object1 == null) {
				return false;
			}

			if ((object1 instanceof SimpleScalar) && (((SimpleScalar) object1).getAsString().isEmpty())) {
				return false;
			}

			if (object1 instanceof SimpleSequence) {
				SimpleSequence ss = (SimpleSequence) object1;
				if (ss.size() == 0) {
					return false;
				}
			}

			if (object1.toString().equals("null")) {
				return false;
			}

			return true;
		}
	}

	public static class Exists implements TemplateMethodModelEx {
		public final static String NAME = "exists";

		public Exists() {
		}

		public Object exec(@SuppressWarnings("rawtypes") List args) throws TemplateModelException {
			if ((args.size() != 2)) {
				throw new TemplateModelException("Wrong arguments");
			}

			Object objects = args.get(0);
			Object object = args.get(1);

			// Only a SimpleSequence is accepted as the first argument; anything else, null
			// included, falls through to the exception.
			if (objects instanceof SimpleSequence) {
				SimpleSequence ss = (SimpleSequence) objects;
				@SuppressWarnings("unchecked")
				List<String> elementos = ss.toList();
				// The second argument is matched by its toString against the list. String.equals
				// needs another String, so non-String elements never match, and a null second
				// argument gives false.
				if (object != null && elementos.contains(object.toString())) {
					return true;
				}
				return false;
			}

			throw new TemplateModelException("Wrong arguments");
		}
	}
}
