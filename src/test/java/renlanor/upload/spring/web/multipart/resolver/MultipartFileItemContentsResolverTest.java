/*
 * Checks that the contents resolver writes each upload to its own file. It keeps only the last
 * part of the client's file name, so an upload named "../same.txt" and one named "same.txt" end up
 * as two separate files, each holding its own text.
 */
package renlanor.upload.spring.web.multipart.resolver;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;

import renlanor.upload.spring.web.multipart.SimpleMultipartFileItem;

/**
 * The contents resolver that the store chain reads uploads through.
 */
class MultipartFileItemContentsResolverTest {

	/**
	 * Wraps a mock multipart file, with field "file" and type text/plain, in the item type that
	 * the resolver reads.
	 */
	static SimpleMultipartFileItem upload(String name, String contents) {
		SimpleMultipartFileItem item = new SimpleMultipartFileItem();
		item.setMultipartFile(new MockMultipartFile("file", name, "text/plain", contents.getBytes(StandardCharsets.UTF_8)));
		return item;
	}

	@Test
	void uploadsWithTheSameNameKeepTheirOwnFiles() throws Exception {
		MultipartFileItemContentsResolver resolver = new MultipartFileItemContentsResolver();
		// The "../" prefix is dropped from the stored name, and the two uploads with the same name
		// do not overwrite each other.
		File first = resolver.resolveFile(upload("../same.txt", "first"));
		File second = resolver.resolveFile(upload("same.txt", "second"));

		assertThat(first).hasName("same.txt").hasContent("first");
		assertThat(second).hasName("same.txt").hasContent("second");
		// Nothing is written into the working directory under the client's name.
		assertThat(new File("same.txt")).doesNotExist();
	}
}
