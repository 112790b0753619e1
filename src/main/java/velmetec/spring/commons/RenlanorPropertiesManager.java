package velmetec.spring.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.util.StringUtils;

/**
 * Reads the settings under one prefix from application.properties on the class path; a system
 * property of the same name takes precedence. Usable before Spring starts.
 */
public class RenlanorPropertiesManager {

	private static final String PROPERTIES_PATH = "application.properties";

	private final String prefix;

	private final Properties properties;

	public RenlanorPropertiesManager(String prefix) {
		this.prefix = prefix;
		this.properties = load(PROPERTIES_PATH);
	}

	public boolean contains(String key) {
		return getString(key) != null;
	}

	public String getString(String key) {
		String name = prefix + "." + key;
		return System.getProperty(name, properties.getProperty(name));
	}

	/**
	 * A comma separated value, each entry trimmed.
	 */
	public String[] getStringArray(String key) {
		return StringUtils.tokenizeToStringArray(getString(key), ",");
	}

	/**
	 * The properties file on the class path that the value names.
	 */
	public Properties getProperties(String key) {
		return load(getString(key));
	}

	public Object newInstance(String key) {
		try {
			return Class.forName(getString(key)).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Cannot create " + getString(key), e);
		}
	}

	private static Properties load(String path) {
		Properties properties = new Properties();
		try (InputStream in = new ClassPathResource(path).getInputStream()) {
			properties.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot read " + path, e);
		}
		return properties;
	}
}
