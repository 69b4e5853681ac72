/*
 * Static factories for new, empty Model and ListModel instances; the class cannot be instantiated.
 */
package br.com.miletix.scanntech.shared.server;

public final class Models {

	private Models() {

	}

	public static Model newModel() {
		return new Model();
	}

	public static ListModel newListModel() {
		return new ListModel();
	}

}
