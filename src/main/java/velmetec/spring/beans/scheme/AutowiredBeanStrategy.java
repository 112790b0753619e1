package velmetec.spring.beans.scheme;

import org.springframework.beans.factory.config.AutowireCapableBeanFactory;

/**
 * A bean scheme that looks beans up by name and wires the objects it builds.
 */
public abstract class AutowiredBeanStrategy {

	private AutowireCapableBeanFactory autowireCapableBeanFactory;

	public void setAutowireCapableBeanFactory(AutowireCapableBeanFactory autowireCapableBeanFactory) {
		this.autowireCapableBeanFactory = autowireCapableBeanFactory;
	}

	protected Object getBeanByName(String name) {
		return autowireCapableBeanFactory.getBean(name);
	}

	protected Object autowireBean(Object bean) {
		autowireCapableBeanFactory.autowireBean(bean);
		return bean;
	}
}
