/*
 * Registers the Scanntech beans of a Spring web application under fixed names and sets their
 * creation order with DependsOn rather than leaving it to injection. The chain runs from
 * configuracaoBs to scanntechFlyway, then to parametroBs and motorOfertaBs, then to the three
 * senders for ofertas, vendas and fechamento diário. Last come the builder, history and update
 * helpers, each waiting on its sender, and servicoAtualizacao, which waits on the oferta sender.
 * Every bean is built with a no-argument constructor.
 */
package br.com.miletix.scanntech.service.init;

import br.com.miletix.scanntech.domain.configuracao.ConfiguracaoBs;
import br.com.miletix.scanntech.domain.framework.dao.ScanntechFlyway;
import br.com.miletix.scanntech.domain.scanntech.atualizacao.AtualizacaoVenda;
import br.com.miletix.scanntech.domain.scanntech.builder.FechamentoDiarioScanntechBuilder;
import br.com.miletix.scanntech.domain.scanntech.builder.OfertaScanntechBuilder;
import br.com.miletix.scanntech.domain.scanntech.builder.VendaScanntechBuilder;
import br.com.miletix.scanntech.domain.scanntech.envio.EnvioOfertaScanntech;
import br.com.miletix.scanntech.domain.scanntech.envio.fechamentodiario.AbstractEnvioFechamentoDiarioScanntech;
import br.com.miletix.scanntech.domain.scanntech.envio.fechamentodiario.EnvioFechamentoDiarioScanntech;
import br.com.miletix.scanntech.domain.scanntech.envio.venda.EnvioVendaScanntech;
import br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech.HistoricoFechamentoDiarioEnviadoScanntech;
import br.com.miletix.scanntech.domain.scanntech.historicoenvioscanntech.HistoricoVendaEnviadaScanntech;
import br.com.miletix.scanntech.domain.scanntech.motoroferta.MotorOfertaBs;
import br.com.miletix.scanntech.domain.scanntech.parametro.ParametroBs;
import br.com.miletix.scanntech.service.agent.ServicoAtualizacao;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.scheduling.annotation.EnableScheduling;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@EnableWebMvc
@Configuration
@ComponentScan("br.com.miletix.scanntech")
@EnableAspectJAutoProxy
@EnableScheduling
public class SpringConfiguration extends WebMvcConfigurerAdapter {

    /**
     * Root of the creation order; the flyway bean and the Bs beans wait on it.
     */
    @Bean(name = "configuracaoBs")
    public ConfiguracaoBs getConfiguracaoBs() {

        // Has no DependsOn of its own, so Spring may create it at any point before the first bean
        // that waits on it.
        return new ConfiguracaoBs();
    }

    /**
     * Must exist before parametroBs and motorOfertaBs, which both list it in DependsOn.
     */
    @Bean(name = "scanntechFlyway")
    @DependsOn("configuracaoBs")
    public ScanntechFlyway getScanntechFlyway() {

        // Spring creates configuracaoBs first; if that creation throws, this bean and every bean
        // downstream of it fail to start.
        return new ScanntechFlyway();
    }

    /**
     * Naming configuracaoBs here as well as through scanntechFlyway keeps that order even if the
     * flyway bean's own DependsOn changes.
     */
    @Bean(name = "parametroBs")
    @DependsOn({"configuracaoBs", "scanntechFlyway"})
    public ParametroBs getParametroBs() {

        return new ParametroBs();
    }

    @Bean(name = "motorOfertaBs")
    @DependsOn({"configuracaoBs", "scanntechFlyway"})
    public MotorOfertaBs getMotorOfertaBs() {

        return new MotorOfertaBs();
    }

    /**
     * The three senders share the same prerequisites, so DependsOn sets no order among them; only
     * parametroBs and motorOfertaBs are sure to exist first.
     */
    @Bean(name = "envioOfertaScanntech")
    @DependsOn({"parametroBs", "motorOfertaBs"})
    public EnvioOfertaScanntech getEnvioOfertaScanntech() {

        return new EnvioOfertaScanntech();
    }

    @Bean(name = "envioVendaScanntech")
    @DependsOn({"parametroBs", "motorOfertaBs"})
    public EnvioVendaScanntech getEnvioVendaScanntech() {

        return new EnvioVendaScanntech();
    }

    /**
     * Builders and history beans wait on their sender bean, so each sender is created before its
     * helpers.
     */
    @Bean(name = "ofertaScanntechBuilder")
    @DependsOn("envioOfertaScanntech")
    public OfertaScanntechBuilder getOfertaScanntechBuilder() {
        return new OfertaScanntechBuilder();
    }

    /**
     * vendaScanntechBuilder, atualizacaoVenda and historicoVendaEnviadaScanntech each wait on
     * envioVendaScanntech alone and have no set order among themselves.
     */
    @Bean(name = "vendaScanntechBuilder")
    @DependsOn("envioVendaScanntech")
    public VendaScanntechBuilder getVendaScanntechBuilder() {
        return new VendaScanntechBuilder();
    }

    @Bean(name = "atualizacaoVenda")
    @DependsOn("envioVendaScanntech")
    public AtualizacaoVenda getAtualizacaoVenda() {
        return new AtualizacaoVenda();
    }

    @Bean(name = "historicoVendaEnviadaScanntech")
    @DependsOn("envioVendaScanntech")
    public HistoricoVendaEnviadaScanntech getHistoricoVendaEnviadaScanntech() {
        return new HistoricoVendaEnviadaScanntech();
    }

    /**
     * Declared with the abstract type; injection resolves it by the name
     * "envioFechamentoDiarioScanntech".
     */
    @Bean(name = "envioFechamentoDiarioScanntech")
    @DependsOn({"parametroBs", "motorOfertaBs"})
    public AbstractEnvioFechamentoDiarioScanntech getEnvioFechamentoDiarioScanntech() {
        // Returning this concrete subclass decides which implementation the bean named
        // envioFechamentoDiarioScanntech holds.
        return new EnvioFechamentoDiarioScanntech();
    }

    @Bean(name = "fechamentoDiarioScanntechBuilder")
    @DependsOn("envioFechamentoDiarioScanntech")
    public FechamentoDiarioScanntechBuilder getFechamentoDiarioScanntechBuilder() {
        return new FechamentoDiarioScanntechBuilder();
    }

    /**
     * Bean name differs from the method and class name.
     */
    @Bean(name = "historicoFechamentoDiarioScanntech")
    @DependsOn("envioFechamentoDiarioScanntech")
    public HistoricoFechamentoDiarioEnviadoScanntech getHistoricoFechamentoDiarioEnviadoScanntech() {
        // Lookups or qualifiers by name must use historicoFechamentoDiarioScanntech; a name built
        // from the class, with Enviado in it, would not resolve.
        return new HistoricoFechamentoDiarioEnviadoScanntech();
    }

    /**
     * Informa a classe que deve externalizar a chamada do método ServicoAtualizacao.iniciarEnvioDados(). Para esse caso
     * a classe se chama ServicoAtualizacao.java.
     *
     * @return - ServicoAtualizacao
     */
    @Bean(name = "servicoAtualizacao")
    @DependsOn("envioOfertaScanntech")
    public ServicoAtualizacao getServicoAtualizacao() {
        // Only waits on envioOfertaScanntech; the other Envio fields are resolved through
        // @Autowired when this bean is wired.
        return new ServicoAtualizacao();
    }
}
