/*
 * Enables Spring Data JPA repositories in the upload repository package, bound to the
 * "entityManagerFactory" bean. It follows the same layout as UploadConfigJpaConfiguration, with
 * prefix "upload-", so JPA_PERSIST_NAME is "upload-jpaPersist".
 */
package velmetec.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.RenlanorJpaConfiguration;

@Configuration
@EnableJpaRepositories(basePackages = "velmetec.upload.persist.jpa.spring.repository", entityManagerFactoryRef = UploadJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class UploadJpaConfiguration extends RenlanorJpaConfiguration {
	public static final String MODULE_NAME = "upload-";
	public static final String JPA_PERSIST_NAME = MODULE_NAME+"jpaPersist";

	public static final String JPA_PERSISTENCE_UNIT_NAME = "renlanor";
	
	public static final String ENTITY_MANAGER_FACTORY_NAME 	= "entityManagerFactory";
	public static final String JPA_QUERY_FACTORY_NAME 		= "jpaQueryFactory";
}
