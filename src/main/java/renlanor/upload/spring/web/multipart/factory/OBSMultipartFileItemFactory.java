/*
 * Builds an OBSMultipartFileItem from an upload. The client file name is NFC-normalized, its
 * extension and byte size are copied in, and the MultipartFile itself is kept on the item so its
 * contents can be read later through getMultipartFile.
 */
package renlanor.upload.spring.web.multipart.factory;

import java.io.IOException;
import java.text.Normalizer;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.entity.FileItem;
import renlanor.upload.spring.web.multipart.MultipartFileItem;
import renlanor.upload.spring.web.multipart.OBSMultipartFileItem;

public class OBSMultipartFileItemFactory implements MultipartFileItemFactory {

	@Override
	public FileItem create(String id, String groupId, MultipartFile multipartFile) throws IOException {
		MultipartFileItem multipartFileItem = new OBSMultipartFileItem();
		
		// NFC turns a base letter plus combining mark into its precomposed form, so both spellings
		// of a name are stored the same way. A null original name makes Normalizer throw a
		// NullPointerException.
		String name = Normalizer.normalize(multipartFile.getOriginalFilename(), Normalizer.Form.NFC);
		
		multipartFileItem.setId(id);
		multipartFileItem.setGroupId(groupId);
		multipartFileItem.setName(name);
		// The extension is taken from the normalized name, without the dot: "photo.tar.gz" gives
		// "gz", and a name with no dot gives an empty string.
		multipartFileItem.setExtension(FilenameUtils.getExtension(name));
		multipartFileItem.setSize(multipartFile.getSize());
		multipartFileItem.setMultipartFile(multipartFile);
		return multipartFileItem;
	}

}
