/*
 * Builds an OBS item from a mock multipart upload, checks the name, extension, size and bytes it
 * takes over, then fills in storage details and has OBSFileDtoFactory, created by a small Spring
 * context, turn the item into a DTO. The MIME table and encryptor are registered as ready
 * instances, so the test can decrypt the DTO id with the very encryptor the context holds.
 */
package renlanor.upload.core;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockMultipartFile;

import renlanor.upload.core.encryption.SimpleFileItemEncryptor;
import renlanor.upload.core.entity.OBSFileDto;
import renlanor.upload.core.factory.OBSFileDtoFactory;
import renlanor.upload.core.util.MIMETypeUtil;
import renlanor.upload.spring.web.multipart.OBSMultipartFileItem;
import renlanor.upload.spring.web.multipart.factory.OBSMultipartFileItemFactory;

/**
 * An upload as an object-storage item, and its DTO.
 */
class OBSItemsTest {

	@Test
	void uploadBecomesObsItemAndDto() throws Exception {
		Properties types = new Properties();
		types.setProperty("png", "image/png");
		MIMETypeUtil mimeTypes = new MIMETypeUtil();
		mimeTypes.setMimetypes(types);
		SimpleFileItemEncryptor encryptor = new SimpleFileItemEncryptor();

		OBSMultipartFileItem item = (OBSMultipartFileItem) new OBSMultipartFileItemFactory()
				.create("obs-1", "g1", new MockMultipartFile("file", "Photo.PNG", "image/png", new byte[] { 1, 2, 3 }));
		assertThat(item.getName()).isEqualTo("Photo.PNG");
		// The extension keeps the file name's case; it is set to lowercase png below so it matches
		// the key in the MIME table.
		assertThat(item.getExtension()).isEqualTo("PNG");
		assertThat(item.getSize()).isEqualTo(3);
		assertThat(item.getMultipartFile().getBytes()).containsExactly(1, 2, 3);
		item.setExtension("png");
		item.setPublicUrl("http://objects.test/c1/obs-1");
		item.setRepresent("Y");
		item.setContainer("c1");

		try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
			// registerSingleton adds these exact objects as beans, with no further initialisation
			// by Spring.
			context.getBeanFactory().registerSingleton("mimeTypes", mimeTypes);
			context.getBeanFactory().registerSingleton("encryptor", encryptor);
			context.registerBean(OBSFileDtoFactory.class);
			context.refresh();
			OBSFileDto dto = (OBSFileDto) context.getBean(OBSFileDtoFactory.class).create(item);
			// The DTO carries the id in encrypted form; decrypting it must give back obs-1.
			assertThat(encryptor.decrypt(dto.getId())).isEqualTo("obs-1");
			assertThat(dto.getMimeType()).isEqualTo("image/png");
			assertThat(dto.getGroupId()).isEqualTo("g1");
			assertThat(dto.getPublicUrl()).isEqualTo("http://objects.test/c1/obs-1");
			assertThat(dto.getRepresent()).isEqualTo("Y");
			assertThat(dto.getContainer()).isEqualTo("c1");
		}
	}
}
