package velmetec.config.core;

/**
 * A module's JPA configuration. The modules share the one entityManagerFactory and the
 * jpaQueryFactory that the application declares, so there is nothing to add here.
 */
public abstract class RenlanorJpaConfiguration {
}
