/*
 * Boots Spring Boot and declares a Querydsl query factory on the application's EntityManager, plus
 * the file-item, file-id and file-name argument resolvers used by controller parameters.
 */
package velmetec;

import com.querydsl.jpa.impl.JPAQueryFactory;

import javax.persistence.EntityManager;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import renlanor.upload.spring.web.servlet.config.UploadWebMvcConfig;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.FileNameArgumentResolver;

import velmetec.upload.spring.web.servlet.mvc.method.annotation.AdvancedFileIdArgumentResolver;
import velmetec.upload.spring.web.servlet.mvc.method.annotation.AdvancedFileItemArgumentResolver;

/**
 * Starts the upload web application: the velmetec configuration, controllers and persisters, and
 * the library's web configuration with its controllers.
 */
@SpringBootApplication(scanBasePackageClasses = {UploadApplication.class, UploadWebMvcConfig.class})
public class UploadApplication {

	public static void main(String[] args) {
		SpringApplication.run(UploadApplication.class, args);
	}

	// The injected EntityManager is Spring's shared proxy that binds to the current transaction,
	// so one factory can serve every thread.
	@Bean(name = "jpaQueryFactory")
	public JPAQueryFactory jpaQueryFactory(EntityManager entityManager) {
		return new JPAQueryFactory(entityManager);
	}

	// Bean names come from the method names: fileItemArgumentResolver, fileIdArgumentResolver and
	// fileNameArgumentResolver.
	@Bean
	public AdvancedFileItemArgumentResolver fileItemArgumentResolver() {
		return new AdvancedFileItemArgumentResolver();
	}

	@Bean
	public AdvancedFileIdArgumentResolver fileIdArgumentResolver() {
		return new AdvancedFileIdArgumentResolver();
	}

	@Bean
	public FileNameArgumentResolver fileNameArgumentResolver() {
		return new FileNameArgumentResolver();
	}
}
