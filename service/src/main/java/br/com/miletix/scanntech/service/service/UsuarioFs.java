/*
 * Exposes the usuario endpoints for login, admin login, credential change, session data and
 * logoff. Authentication goes through AutenticacaoBs, credential changes go through UsuarioBs, and
 * the logged-in data is read from SessionController. Errors are turned into the inherited JSON
 * bodies, and a SessaoInvalidaException becomes 401.
 */
package br.com.miletix.scanntech.service.service;

import br.com.miletix.scanntech.domain.autenticacao.AutenticacaoBs;
import br.com.miletix.scanntech.domain.scanntech.usuario.UsuarioBs;
import br.com.miletix.scanntech.service.init.FrontServiceController;
import br.com.miletix.scanntech.shared.server.Model;
import br.com.miletix.scanntech.shared.session.SessionController;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.core.Context;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Service
@RequestMapping("usuario")
public class UsuarioFs extends FrontServiceController {

    @Autowired
    protected AutenticacaoBs autenticacaoBs;

    @Autowired
    protected UsuarioBs usuarioBs;

    @Autowired
    private SessionController session;

    @ResponseBody
    @RequestMapping(value = "autenticar", method = RequestMethod.POST)
    public Model autenticar(@RequestBody Model userCredential) {
        return autenticacaoBs.autenticar(userCredential);
    }

    @ResponseBody
    @RequestMapping(value = "autenticaradmin", method = RequestMethod.POST)
    public Model autenticarAdmin(@RequestBody Model userCredential) {
        return autenticacaoBs.autenticarAdmin(userCredential);
    }

    @ResponseBody
    @RequestMapping(value = "alterarCredenciais", method = RequestMethod.POST)
    public Model alterarCredenciais(@Context HttpServletRequest req, @RequestBody Model credenciais) {
        // The new credentials come only from the body and are passed to UsuarioBs.
        return usuarioBs.alterarCredenciais(credenciais);
    }

    @ResponseBody
    @RequestMapping(value = "obterUsuarioLogado", method = RequestMethod.GET)
    public Model obterUsuario() {
        return session.getDadosSessao();
    }

    @ResponseBody
    @RequestMapping(value = "efetuar-loggoff", method = RequestMethod.POST)
    public void efetuarLogoff(@Context HttpServletRequest req) {
        autenticacaoBs.efetuarLogoff();
    }
}
