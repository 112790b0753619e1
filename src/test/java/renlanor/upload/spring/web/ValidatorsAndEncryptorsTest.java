/*
 * Exercises SimpleMultipartResolver with a composite file-name validator and an id validator, and
 * then the file-item encryptors. Each case builds a fresh resolver and a hand-written multipart
 * body. With throwing switched on, the first refused name or id surfaces as a MultipartException.
 * With it switched off, the request comes back with every message collected in order. The
 * encryptor cases bind a mock request to the current thread, because the session-based encryptors
 * run against it. The key filter writes a session key that a plain jasypt encryptor can then use.
 */
package renlanor.upload.spring.web;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.multipart.MultipartException;

import renlanor.upload.core.encryption.SimpleFileItemEncryptor;
import renlanor.upload.core.entity.SimpleFileItem;
import renlanor.upload.spring.web.encryption.FixedHttpSessionFileItemEncryptor;
import renlanor.upload.spring.web.encryption.SimpleHttpSessionFileItemEncryptor;
import renlanor.upload.spring.web.filter.HttpSessionFileItemEncryptionKeyFilter;
import renlanor.upload.spring.web.multipart.SimpleMultipartHttpServletRequest;
import renlanor.upload.spring.web.multipart.SimpleMultipartResolver;
import renlanor.upload.spring.web.multipart.validator.CompositeMultipartFileValidator;
import renlanor.upload.spring.web.multipart.validator.MultipartFileNameValidator;
import renlanor.upload.spring.web.multipart.validator.MultipartInvalidIdParameterValidator;
import renlanor.upload.spring.web.multipart.validator.SimpleMultipartFileErrorCollection;

/**
 * The file-name and id validators on SimpleMultipartResolver, and the encryptors.
 */
class ValidatorsAndEncryptorsTest {

	@AfterEach
	void clearRequest() {
		// The encryptor tests bind request attributes to the current thread, and clearing them
		// here keeps a bound request from carrying over into the next test run on the same thread.
		RequestContextHolder.resetRequestAttributes();
	}

	/**
	 * Builds a body with one "id" field and one "file" part for each name, each part holding the
	 * text "data". For example, ("abc123", "a.txt") produces two parts followed by the closing
	 * boundary.
	 */
	static MockHttpServletRequest multipart(String id, String... fileNames) {
		String boundary = "b0undary";
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"id\"\r\n\r\n" + id + "\r\n";
		for (String fileName : fileNames) {
			body += "--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName + "\"\r\n\r\ndata\r\n";
		}
		// The trailing "--" closes the multipart body; without it the parser would not see the
		// last part as finished.
		body += "--" + boundary + "--\r\n";
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/upload");
		request.setContentType("multipart/form-data; boundary=" + boundary);
		request.setContent(body.getBytes(StandardCharsets.UTF_8));
		return request;
	}

	/**
	 * Both validators run through one composite. The first allows only names that the tests expect
	 * to match [a-z0-9_]+, so "report_1.txt" passes and "Bad Name.txt" fails. The second is
	 * negated, so any name matching "secret.*" is refused. When throwErrors is true, a refusal is
	 * thrown as an exception; when it is false, refusals are collected instead.
	 */
	static SimpleMultipartResolver resolver(boolean throwErrors) {
		MultipartFileNameValidator plain = new MultipartFileNameValidator();
		plain.setAllowedFileNamePattern(Pattern.compile("[a-z0-9_]+"));
		MultipartFileNameValidator negative = new MultipartFileNameValidator();
		negative.setAllowedFileNamePattern(Pattern.compile("secret.*"));
		negative.setNegative(true);
		CompositeMultipartFileValidator validator = new CompositeMultipartFileValidator();
		validator.setValidators(Arrays.asList(plain, negative));
		SimpleMultipartResolver resolver = new SimpleMultipartResolver();
		resolver.setValidator(validator);
		resolver.setParameterValidator(new MultipartInvalidIdParameterValidator());
		resolver.setThrowMultipartValidatorException(throwErrors);
		return resolver;
	}

	@Test
	void validatorsRefuseBadNamesAndIds() {
		// The accepted case comes back as a normal multipart request that still holds the original
		// file name.
		assertThat(resolver(true).resolveMultipart(multipart("abc123", "report_1.txt")).getFile("file").getOriginalFilename()).isEqualTo("report_1.txt");
		assertThatThrownBy(() -> resolver(true).resolveMultipart(multipart("abc123", "Bad Name.txt")))
				.isInstanceOf(MultipartException.class).hasMessage("Invalid File Name : Bad Name.txt file name is not allowed");
		assertThatThrownBy(() -> resolver(true).resolveMultipart(multipart("abc123", "secret_plan.txt")))
				.hasMessage("Invalid File Name : secret_plan.txt file name is not allowed");
		// Ids that carry a parent-directory step are refused, both with a forward slash and with a
		// backslash.
		assertThatThrownBy(() -> resolver(true).resolveMultipart(multipart("../x.exe", "report.txt")))
				.hasMessage("Invalid FileItem Id : [../x.exe] is not allowed");
		assertThatThrownBy(() -> resolver(true).resolveMultipart(multipart("..\\x", "report.txt")))
				.hasMessage("Invalid FileItem Id : [..\\x] is not allowed");
		// Every file under one field name is checked, not only the first.
		assertThatThrownBy(() -> resolver(true).resolveMultipart(multipart("abc123", "report_1.txt", "Bad Name.txt")))
				.hasMessage("Invalid File Name : Bad Name.txt file name is not allowed");

		// With collection switched on, both refusals are kept in order: the file-name message
		// first, then the id message. Even "a.b", which has no slash, is refused as an id.
		SimpleMultipartHttpServletRequest collected = (SimpleMultipartHttpServletRequest) resolver(false).resolveMultipart(multipart("a.b", "secret.txt"));
		SimpleMultipartFileErrorCollection errors = (SimpleMultipartFileErrorCollection) collected.getMultipartErrorCollection();
		assertThat(errors.getInvalidMessages()).containsExactly("Invalid File Name : secret.txt file name is not allowed",
				"Invalid FileItem Id : [a.b] is not allowed");
	}

	@Test
	void encryptorsRoundTripIdsAndItems() {
		SimpleFileItemEncryptor simple = new SimpleFileItemEncryptor();
		String encrypted = simple.encrypt("file-1");
		assertThat(encrypted).isNotEqualTo("file-1");
		assertThat(simple.decrypt(encrypted)).isEqualTo("file-1");
		SimpleFileItem item = new SimpleFileItem("file-2", "g");
		assertThat(simple.decrypt(simple.encrypt(item)).getId()).isEqualTo("file-2");

		// The fixed encryptor is created while a request is bound. Encrypting under one mock
		// request and decrypting under a second one, with its own session, must still give back
		// "file-3", so its key does not come from the session.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		String fromOneSession = new FixedHttpSessionFileItemEncryptor().encrypt("file-3");
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
		FixedHttpSessionFileItemEncryptor fixed = new FixedHttpSessionFileItemEncryptor();
		assertThat(fixed.decrypt(fromOneSession)).isEqualTo("file-3");
		assertThat(fixed.decrypt(fixed.encrypt(new SimpleFileItem("file-4", "g"))).getId()).isEqualTo("file-4");
	}

	@Test
	void filterKeysTheSessionForTheSessionEncryptor() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest();
		// Running the filter once gives the request's session a key, stored under the encryptor's
		// class name plus ".FILE_ITEM_ENCRYPTOR".
		new HttpSessionFileItemEncryptionKeyFilter().doFilter(request, new MockHttpServletResponse(), new MockFilterChain());
		String key = (String) request.getSession().getAttribute(SimpleHttpSessionFileItemEncryptor.class.getName() + ".FILE_ITEM_ENCRYPTOR");
		assertThat(key).isNotEmpty();

		// A separate jasypt encryptor using PBEWithMD5AndDES and the session's key produces text
		// that the session encryptor decrypts. This holds only once the same request is bound to
		// the thread, so the encryptor finds that session.
		StandardPBEStringEncryptor withKey = new StandardPBEStringEncryptor();
		withKey.setAlgorithm("PBEWithMD5AndDES");
		withKey.setPassword(key);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		assertThat(new SimpleHttpSessionFileItemEncryptor().decrypt(withKey.encrypt("file-5"))).isEqualTo("file-5");
	}
}
