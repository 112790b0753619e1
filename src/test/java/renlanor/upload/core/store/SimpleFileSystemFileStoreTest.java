/*
 * Writes two files into year and month folders under a temp root and checks that deleteAll on
 * their shared month folder removes that folder while the root itself stays.
 */
package renlanor.upload.core.store;

import static org.assertj.core.api.Assertions.assertThat;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The disk store behind the program's default scheme.
 */
class SimpleFileSystemFileStoreTest {

	@Test
	void deleteAllRemovesTheReferencedFolderOnly(@TempDir Path root) throws Exception {
		ParameterizedLocation location = new ParameterizedLocation();
		location.setRootLocation(root.toFile());
		location.setParametrizedPaths(Arrays.asList(new DateFormatPath("yyyy"), new DateFormatPath("MM")));
		SimpleFileSystemFileStore store = new SimpleFileSystemFileStore();
		store.setLocation(location);
		String reference = store.write("f1", "one".getBytes(StandardCharsets.UTF_8));
		store.write("f2", "two".getBytes(StandardCharsets.UTF_8));
		// Cutting the reference at f1 leaves the folder prefix, the current year and month with
		// trailing separator, which both writes share.
		String month = reference.substring(0, reference.lastIndexOf("f1"));

		assertThat(store.deleteAll(month)).isTrue();
		assertThat(root.resolve(month)).doesNotExist();
		assertThat(root).isDirectory();
	}
}
