/*
 * Flattens a promotion's benefit items into a single product list. Each product under
 * detalles.beneficios.items[*].articulos is tagged with its item's cantidad as "quantidade", and
 * its "nombre" is moved to "descricao".
 */
package br.com.miletix.scanntech.domain.scanntech.produto;

import br.com.miletix.scanntech.shared.server.ListModel;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.server.Models;

import java.util.List;

public class ProdutoBeneficio {

    public ListModel montarProdutosBeneficio(Model promocao) {
	ListModel beneficios = Models.newListModel();
	Model detalhes = promocao.getModel("detalles");
	Object object = detalhes.getModel("beneficios").get("items");
	ListModel itens = ListModel.listToListModel((List) object);

	itens.forEach(item -> {
	    Object articulosObject = item.get("articulos");
	    String quantidade = item.getString("cantidad");
	    ListModel produtos = ListModel.listToListModel((List) articulosObject);
	    // Products are appended in item order, and duplicates across items are kept. For example,
	    // two items with 2 and 1 articulos give a list of three.
	    produtos.forEach(p -> {
		p.add("quantidade", quantidade);
		p.put("descricao", p.getString("nombre"));
		p.remove("nombre");
		beneficios.add(p);
	    });
	});

	return beneficios;
    }

}
