/*
 * Enables Spring Data JPA repositories in two packages and binds them to the entity manager
 * factory bean named by ENTITY_MANAGER_FACTORY_NAME, inheriting its remaining setup from
 * RenlanorJpaConfiguration. The constants hold the module prefix, the persistence unit and bean
 * names.
 */
package velmetec.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;

import velmetec.config.core.RenlanorJpaConfiguration;

@Configuration
@EnableJpaRepositories(basePackages = {"velmetec.spring.persist.jpa.spring.repository", "velmetec.log.persist.jpa.spring.repository"}, entityManagerFactoryRef = UploadConfigJpaConfiguration.ENTITY_MANAGER_FACTORY_NAME)
public class UploadConfigJpaConfiguration extends RenlanorJpaConfiguration {
	public static final String MODULE_NAME = "uploadConfig-";
	// Built by concatenation, so the value is "uploadConfig-jpaPersist".
	public static final String JPA_PERSIST_NAME = MODULE_NAME+"jpaPersist";

	public static final String JPA_PERSISTENCE_UNIT_NAME = "renlanor";
	
	public static final String ENTITY_MANAGER_FACTORY_NAME 	= "entityManagerFactory";
	public static final String JPA_QUERY_FACTORY_NAME 		= "jpaQueryFactory";
}
