package renlanor.upload.spring.web.servlet.config;

import java.util.List;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

import renlanor.upload.spring.web.servlet.mvc.method.annotation.FileItemArgumentResolver;

@Configuration
@EnableWebMvc
@ComponentScan(basePackages = {"smartsuit.upload"})
public class UploadWebMvcConfig extends WebMvcConfigurerAdapter {

	@Override
	public void addArgumentResolvers(List<HandlerMethodArgumentResolver> argumentResolvers) {
		// Custom resolvers are consulted after Spring's built-in ones, so this sees only
		// parameters those leave unresolved.
		argumentResolvers.add(new FileItemArgumentResolver());
	}
	
	
}
