/*
 * A Spring-managed aspect whose only behaviour of its own is to return six method names through
 * getMethodsPermissions. The inherited AuthenticationInterceptor logic uses these names.
 */
package br.com.miletix.scanntech.service.interceptor;

import br.com.miletix.scanntech.domain.framework.interceptor.AuthenticationInterceptor;

import org.aspectj.lang.annotation.Aspect;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class ScanntechAuthentication extends AuthenticationInterceptor {

    @Override
    public String[] getMethodsPermissions() {
        // The names match handler methods in the controllers, for example autenticar in UsuarioFs
        // and obterVersao in ConfiguracaoFs. A new array is built on each call.
        return new String[]{
                    "autenticar",
                    "obterConfiguracao",
                    "realizarTesteConexaoComBancoDados",
                    "salvarConfiguracao",
                    "obterHistoricoEnvioScanntech",
                    "obterVersao"
                };
    }
}
