/*
 * Checks how FileServiceArgumentResolver picks the FileService to pass into a handler parameter. A
 * SimpleFileServiceRepository holds two services under the keys "default" and "archive", and the
 * resolver is given that repository. The test then resolves two parameters of the local handler
 * method against mock requests. A request with no serviceId parameter gets the annotation's value,
 * and a request whose serviceId parameter names another key gets that service. A parameter with no
 * annotation is accepted by supportsParameter but fails when resolved.
 */
package renlanor.upload.spring.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import org.junit.jupiter.api.Test;
import org.springframework.core.MethodParameter;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;

import renlanor.upload.core.repository.SimpleFileServiceRepository;
import renlanor.upload.core.service.FileService;
import renlanor.upload.core.service.SimpleChainedFileServiceImpl;
import renlanor.upload.spring.web.bind.annotation.FileServiceParam;
import renlanor.upload.spring.web.servlet.mvc.method.annotation.FileServiceArgumentResolver;

/**
 * The file service for a handler parameter, picked per request.
 */
class FileServiceArgumentResolverTest {

	/**
	 * Never called; it exists only so MethodParameter objects can be built from it. Index 0
	 * carries the annotation, with "default" as its value and "serviceId" as the request parameter
	 * to read, and index 1 is a bare FileService.
	 */
	void handler(@FileServiceParam(value = "default", serviceId = "serviceId") FileService annotated, FileService plain) {
	}

	@Test
	void picksTheRequestedServiceElseTheAnnotatedOne() throws Exception {
		FileService defaultService = new SimpleChainedFileServiceImpl();
		FileService archive = new SimpleChainedFileServiceImpl();
		SimpleFileServiceRepository repository = new SimpleFileServiceRepository();
		repository.add("default", defaultService);
		repository.add("archive", archive);
		FileServiceArgumentResolver resolver = new FileServiceArgumentResolver();
		resolver.setFileServiceRepository(repository);
		// getDeclaredMethod needs both parameter types to find the method, and it also finds a
		// method that is not public.
		MethodParameter annotated = new MethodParameter(getClass().getDeclaredMethod("handler", FileService.class, FileService.class), 0);
		MethodParameter plain = new MethodParameter(annotated.getMethod(), 1);

		MockHttpServletRequest request = new MockHttpServletRequest();
		// The request has no serviceId parameter yet, so the test expects the annotation's value,
		// "default", to choose the service.
		assertThat(resolver.resolveArgument(annotated, null, new ServletWebRequest(request), null)).isSameAs(defaultService);
		// The same mock request is reused, so adding the parameter here changes what the next
		// resolve returns: "archive" selects the second service.
		request.setParameter("serviceId", "archive");
		assertThat(resolver.resolveArgument(annotated, null, new ServletWebRequest(request), null)).isSameAs(archive);

		// Support depends only on the FileService type, so the bare parameter passes this check
		// and the missing annotation is reported only at resolve time.
		assertThat(resolver.supportsParameter(plain)).isTrue();
		assertThatThrownBy(() -> resolver.resolveArgument(plain, null, new ServletWebRequest(request), null))
				.hasMessage("handler Method @FileServiceParam Annotation is required.");
	}
}
