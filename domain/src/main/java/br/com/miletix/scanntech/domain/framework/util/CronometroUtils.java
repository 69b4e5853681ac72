/*
 * Times one operation at a time with a single StopWatch shared by every caller. iniciar starts it,
 * getTempo stops it, reads the milliseconds and resets it, and limpar clears it.
 */
package br.com.miletix.scanntech.domain.framework.util;

import br.com.miletix.scanntech.shared.utils.LoggerHelper;

import org.apache.commons.lang.time.StopWatch;

public final class CronometroUtils {

	/**
	 * Because all callers share this one watch, calling iniciar again before getTempo restarts the
	 * timing from zero.
	 */
	private static StopWatch stopWatch = new StopWatch();
	
	private CronometroUtils() {}
	
	public static void iniciar(){
		try {
			stopWatch.start();
		} catch (Exception e) {
			stopWatch.reset();
			stopWatch.start();
		}
	}
	
	/**
	 * Função que para o cronometro e retorno o tempo medido
	 */
	public static Long getTempo(){
		try {
			stopWatch.stop();
			long tempoVendas = stopWatch.getTime();
			stopWatch.reset();
			return tempoVendas;
		} catch (Exception e) {
			LoggerHelper.error(CronometroUtils.class, "Erro ao obter o tempo do cronometro.");
			stopWatch.reset();
			stopWatch.start();
		}
		return 0L;
	}

	/**
	 * Função que limpa o cronometro
	 */
	public static void limpar() {
		try {
			stopWatch.reset();
		} catch (Exception e) {
			LoggerHelper.error(CronometroUtils.class, "Erro ao limpar o cronometro.");
			stopWatch = new StopWatch();
		}
	}
}
