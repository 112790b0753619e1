package velmetec.config.core;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

import velmetec.spring.commons.RenlanorPropertiesManager;

/**
 * A module's configuration: its settings under prefix(), ready from the constructor on, and the
 * bean factory that wires the objects it builds.
 */
public abstract class RenlanorConfiguration {

	protected RenlanorPropertiesManager renlanorProperties = new RenlanorPropertiesManager(prefix());

	@Autowired
	private AutowireCapableBeanFactory autowireCapableBeanFactory;

	public abstract String prefix();

	protected boolean existProperties(String key) {
		return renlanorProperties.contains(key);
	}

	protected AutowireCapableBeanFactory getAutowireCapableBeanFactory() {
		return autowireCapableBeanFactory;
	}

	protected Object autowireBean(Object bean) {
		autowireCapableBeanFactory.autowireBean(bean);
		return bean;
	}
}
