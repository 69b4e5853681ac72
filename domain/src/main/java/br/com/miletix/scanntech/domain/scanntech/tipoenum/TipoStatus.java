/*
 * Two-valued outcome flag: error or success.
 */
package br.com.miletix.scanntech.domain.scanntech.tipoenum;

public enum TipoStatus {

    ERRO,
    SUCESSO
}
