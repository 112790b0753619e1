/*
 * Spring MVC configuration that enables MVC and scans the whole renlanor.upload package tree for
 * beans. It registers three injected argument resolvers with the handler adapter, letting
 * controller method parameters of the types those resolvers support be filled from the request.
 */
package renlanor.upload.spring.web.servlet.config;

import java.util.List;

import javax.inject.Inject;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

import renlanor.upload.spring.web.servlet.mvc.method.annotation.FileIdArgumentResolver;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.FileItemArgumentResolver;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.FileNameArgumentResolver;

@Configuration
@EnableWebMvc
@ComponentScan(basePackages = {"renlanor.upload"})
public class UploadWebMvcConfig extends WebMvcConfigurerAdapter {

	/**
	 * The resolver beans, so that their injected fields are filled; subclasses of these types
	 * serve too.
	 */
	@Inject
	private FileItemArgumentResolver fileItemArgumentResolver;

	@Inject
	private FileIdArgumentResolver fileIdArgumentResolver;

	@Inject
	private FileNameArgumentResolver fileNameArgumentResolver;

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
		// Custom resolvers are consulted after Spring's built-in ones, and among themselves in the
		// order added here: file item, then id, then name.
		argumentResolvers.add(fileItemArgumentResolver);
		argumentResolvers.add(fileIdArgumentResolver);
		argumentResolvers.add(fileNameArgumentResolver);
	}
	
	
}
