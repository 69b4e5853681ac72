/*
 * Around advice on methods annotated with RequestMapping: it first runs a subclass hook with the
 * invoked method's name. It then rejects the call with SessaoInvalidaException unless that name is
 * in the subclass's exempt list or the injected session is active.
 */
package br.com.miletix.scanntech.domain.framework.interceptor;

import br.com.miletix.scanntech.shared.exception.SessaoInvalidaException;
import br.com.miletix.scanntech.shared.session.SessionController;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * Classe responsável por desviar chamadas dos controllers
 * 
 */
public abstract class AuthenticationInterceptor {

	@Autowired
	private SessionController session;
	
	protected abstract String[] getMethodsPermissions();
	
	protected void beforePerforming(String methodInvoke){}
	
	@Around("@annotation(org.springframework.web.bind.annotation.RequestMapping)")
	private Object performing(ProceedingJoinPoint pjp) throws Throwable {
		String metodoInvocado = pjp.getSignature().getName();
				
		// The hook runs before the permission check, so it also sees calls that are then rejected.
		this.beforePerforming(metodoInvocado);
		
		// Matching uses only the simple method name, so listing a name exempts every mapped method
		// of that name, overloads included.
		if(!Arrays.asList(getMethodsPermissions()).contains(metodoInvocado) && !session.active()){
			throw new SessaoInvalidaException("Usuário não autenticado");
		}
		
		return pjp.proceed();
	}

}
