/*
 * Starts the web application without web.xml: it creates the annotation-based Spring context, adds
 * the session listener and registers a dispatcher that serves every path. The context is not
 * refreshed here; the DispatcherServlet refreshes it when it starts.
 */
package br.com.miletix.scanntech.service.init;

import br.com.miletix.scanntech.shared.session.SessionListener;

import javax.servlet.ServletContext;
import javax.servlet.ServletRegistration;

import org.springframework.web.WebApplicationInitializer;
import org.springframework.web.context.support.AnnotationConfigWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * Starts the service: the DispatcherServlet on SpringConfiguration, mapped to "/", and the
 * session counter.
 */
public class WebAppInitializer implements WebApplicationInitializer {

    @Override
    public void onStartup(ServletContext servletContext) {
        AnnotationConfigWebApplicationContext context = new AnnotationConfigWebApplicationContext();
        context.register(SpringConfiguration.class);

        servletContext.addListener(new SessionListener());

        ServletRegistration.Dynamic dispatcher = servletContext.addServlet("dispatcher", new DispatcherServlet(context));
        // Load-on-startup 1 makes the container start the dispatcher, and with it the Spring
        // beans, at deployment instead of on the first request.
        dispatcher.setLoadOnStartup(1);
        dispatcher.addMapping("/");
    }
}
