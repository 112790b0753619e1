/*
 * Contract for building a FileItem from an uploaded MultipartFile under the caller's id and group
 * id.
 */
package renlanor.upload.spring.web.multipart.factory;

import java.io.IOException;

import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.entity.FileItem;

public interface MultipartFileItemFactory {

	public FileItem create(String id, String groupId, MultipartFile multipartFile) throws IOException;

}
