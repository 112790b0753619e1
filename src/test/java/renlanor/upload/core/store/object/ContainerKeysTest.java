/*
 * Covers PropertiesContainerKeyStrategy, which maps a containerReference from the current request
 * to a container key through a Properties table, RequestParameterProvider, which reads one named
 * value from the request, and the object-store locations Spring builds with a
 * DefaultObjectParameter bean. The request tests bind a mock request to RequestContextHolder, and
 * clearRequest unbinds it after every test.
 */
package renlanor.upload.core.store.object;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.util.Arrays;
import java.util.Properties;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import renlanor.upload.core.store.DateFormatPath;
import renlanor.upload.core.store.object.location.ObjectStoreLocation;
import renlanor.upload.core.store.object.location.RequestParamObjectStoreLocation;
import renlanor.upload.core.store.object.manager.DefaultObjectParameter;
import renlanor.upload.core.store.object.manager.PropertiesContainerKeyStrategy;
import renlanor.upload.core.store.swift.servlet.provider.RequestParameterProvider;

/**
 * Container keys and values from the current request, and object keys from the locations.
 */
class ContainerKeysTest {

	MockHttpServletRequest request = new MockHttpServletRequest();

	@AfterEach
	void clearRequest() {
		// Without this the thread-bound request would still be visible to later tests on the same
		// thread.
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	void containerKeyFromHeaderParameterOrDefault() {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		Properties keys = new Properties();
		keys.setProperty("photos", "bucket-photos");
		keys.setProperty("docs", "bucket-docs");
		PropertiesContainerKeyStrategy strategy = new PropertiesContainerKeyStrategy();
		strategy.setContainerKeyProperties(keys);

		// No header, no parameter and no default yet, so the lookup fails.
		assertThatThrownBy(strategy::getContainerKey)
				.hasMessage("There is no Reference to Get ContainerKey on HttpServletRequest`s parameter[`containerReference`].");
		strategy.setDefaultContainer("bucket-default");
		// The default comes back as is; it needs no entry in the table.
		assertThat(strategy.getContainerKey()).isEqualTo("bucket-default");
		request.setParameter("containerReference", "docs");
		// The parameter value docs goes through the table to bucket-docs.
		assertThat(strategy.getContainerKey()).isEqualTo("bucket-docs");
		request.addHeader("containerReference", "photos");
		// With both set, the header photos wins over the parameter docs.
		assertThat(strategy.getContainerKey()).isEqualTo("bucket-photos");
		assertThat(strategy.getContainerKeyList()).containsExactlyInAnyOrder("bucket-default", "bucket-photos", "bucket-docs");

		request.setParameter("containerReference", "music");
		request.removeHeader("containerReference");
		// The header is gone, so the parameter music is used; a reference missing from the table
		// fails even though a default is set.
		assertThatThrownBy(strategy::getContainerKey).hasMessage("There is no Matching ContainerKey['music'] on 'Properties file'");
	}

	@Test
	void providerReadsHeaderBeforeParameter() {
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		request.setParameter("owner", "from-parameter");
		RequestParameterProvider provider = new RequestParameterProvider();
		assertThat(provider.get("owner")).isEqualTo("from-parameter");
		request.addHeader("owner", "from-header");
		assertThat(provider.get("owner")).isEqualTo("from-header");
		// The bulk maps keep the two sources apart, so one name can hold a different value in
		// each.
		assertThat(provider.getParameterAll()).containsEntry("owner", "from-parameter");
		assertThat(provider.getHeaderAll()).containsEntry("owner", "from-header");
	}

	@Test
	void locationsBuildObjectKeys() {
		DefaultObjectParameter parameter = new DefaultObjectParameter();
		parameter.setAdditionalLocation("extra");
		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			context.getBeanFactory().registerSingleton("parameter", parameter);
			context.registerBean(ObjectStoreLocation.class);
			context.registerBean(RequestParamObjectStoreLocation.class);
			context.refresh();
			// Looked up by the bean name Spring derives from the class, which picks the bean
			// registered from ObjectStoreLocation.class.
			ObjectStoreLocation location = context.getBean("objectStoreLocation", ObjectStoreLocation.class);
			// Quoted text in a date pattern prints as is, so these segments do not depend on the
			// clock.
			location.setParametrizedPaths(Arrays.asList(new DateFormatPath("'y2026'"), new DateFormatPath("'m12'")));
			location.setDelimiter("/");
			assertThat(location.getRelativeLocation("f1")).isEqualTo("y2026/m12/f1");
			assertThat(location.getAdditionalLocation()).isEqualTo("extra");
			// This location returns the given name unchanged.
			assertThat(context.getBean(RequestParamObjectStoreLocation.class).getRelativeLocation("as/given")).isEqualTo("as/given");
		}
	}
}
