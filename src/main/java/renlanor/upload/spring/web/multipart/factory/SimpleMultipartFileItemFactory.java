/*
 * Fills a SimpleMultipartFileItem the same way the OBS factory does. The only difference is the
 * concrete item class, which the rest of the code tells apart by type.
 */
package renlanor.upload.spring.web.multipart.factory;

import java.io.IOException;
import java.text.Normalizer;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.entity.FileItem;
import renlanor.upload.spring.web.multipart.MultipartFileItem;
import renlanor.upload.spring.web.multipart.SimpleMultipartFileItem;

public class SimpleMultipartFileItemFactory implements MultipartFileItemFactory {

	@Override
	public FileItem create(String id, String groupId, MultipartFile multipartFile) throws IOException {
		MultipartFileItem multipartFileItem = new SimpleMultipartFileItem();
		
		// Normalizing to NFC first means precomposed and decomposed spellings of one name end up
		// identical. A null client name throws here, before any field is set.
		String name = Normalizer.normalize(multipartFile.getOriginalFilename(), Normalizer.Form.NFC);
		
		multipartFileItem.setId(id);
		multipartFileItem.setGroupId(groupId);
		multipartFileItem.setName(name);
		// FilenameUtils reads only the text after the last dot in the last path segment, so
		// "a.b/readme" yields "".
		multipartFileItem.setExtension(FilenameUtils.getExtension(name));
		multipartFileItem.setSize(multipartFile.getSize());
		multipartFileItem.setMultipartFile(multipartFile);
		return multipartFileItem;
	}

}
