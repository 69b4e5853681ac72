/*
 * Turns a promotion response into offer Models. Its results field may hold a single promotion map
 * or a list of them. Each promotion is tagged with the response's idFilial, matched to a
 * TipoOferta by its tipo, and built by the Oferta that OfertaFactory creates for that type.
 * Promotions of unknown type are logged and skipped, and an invalid response yields an empty list.
 */
package br.com.miletix.scanntech.domain.scanntech.builder;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;
import br.com.miletix.scanntech.domain.framework.mensagem.Mensagens;
import br.com.miletix.scanntech.domain.scanntech.oferta.Oferta;
import br.com.miletix.scanntech.domain.scanntech.oferta.OfertaFactory;
import br.com.miletix.scanntech.domain.scanntech.tipoenum.TipoOferta;
import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service
@Qualifier("ofertaScanntechBuilder")
public class OfertaScanntechBuilder implements Builder<ListModel, Model> {

	@Override
	public ListModel montarDados(Model modelScanntech) {

		ListModel ofertas = Models.newListModel();

		boolean modelScanntechValido = verificarSeModelScanntechValido(modelScanntech);

		if (modelScanntechValido) {

			Object object = modelScanntech.get("results");

			// A Map is handled as one promotion and a List as many; any other value, null
			// included, adds nothing.
			if (object instanceof Map) {

				Model promocao = modelScanntech.getModel("results");

				montarModelOferta(promocao, ofertas, modelScanntech);

			} else if (object instanceof List) {

				ListModel promocoes = ListModel.listToListModel((List) object);

				promocoes.forEach(p -> montarModelOferta(p, ofertas, modelScanntech));
			}
		}

		return ofertas;
	}

	private void montarModelOferta(Model promocao, ListModel ofertas, Model modelScanntech) {

		// Writes into the input promotion itself, so the branch id travels with it into
		// montarOferta.
		promocao.put("idFilial", modelScanntech.getString("idFilial"));

		String tipoPromocao = promocao.getString("tipo");

		TipoOferta tipoOferta = TipoOferta.getTipoOferta(tipoPromocao);

		if (tipoOferta != null) {

			Oferta oferta = OfertaFactory.criarOferta(tipoOferta);

			ofertas.add(oferta.montarOferta(promocao));

		} else {
			Mensagens.addMsgLogErro(getClass(), "Oferta não homologada: ".concat(tipoPromocao));
		}
	}

	/**
	 * metodo responsável por verificar se o model do scanntech possui resultados
	 *
	 * @param modelScanntech model recebido do scanntech
	 * @return true se o model não está vazio e o total é maior que zero
	 */
	private boolean verificarSeModelScanntechValido(Model modelScanntech) {
		// intValue truncates the total, so a total of 0.5 counts as 0 and the model is rejected
		// just as with 0.
		return ValidatorUtils.notNull(modelScanntech) && !modelScanntech.isEmpty() && modelScanntech.getBigDecimal("total").intValue() > 0;
	}
}
