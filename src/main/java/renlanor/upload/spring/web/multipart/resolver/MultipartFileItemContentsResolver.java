/*
 * Reads the contents of a FileItem that wraps an uploaded MultipartFile, in four forms: a stream,
 * a byte array, a file on disk, or the MultipartFile itself. Each method first unwraps the item
 * through convertMultipartFileItem, so every item passed in must be a MultipartFileItem.
 */
package renlanor.upload.spring.web.multipart.resolver;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.apache.commons.io.FilenameUtils;
import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.store.FileContentsResolver;
import renlanor.upload.spring.web.multipart.MultipartFileItem;

public class MultipartFileItemContentsResolver implements FileContentsResolver {

	@Override
	public InputStream resolveInputStream(FileItem fileItem) throws IOException {
		MultipartFile multipartFile = this.convertMultipartFileItem(fileItem);
		return multipartFile.getInputStream();
	}

	@Override
	public byte[] resolveBytes(FileItem fileItem) throws IOException {
		MultipartFile multipartFile = this.convertMultipartFileItem(fileItem);
		return multipartFile.getBytes();
	}

	@Override
	public File resolveFile(FileItem fileItem) throws IOException {
		MultipartFile multipartFile = this.convertMultipartFileItem(fileItem);
		// keep only the name part of the client-supplied file name, in a new temporary folder of
		// its own, so uploads with the same name never meet
		File file = new File(Files.createTempDirectory("upload").toFile(), FilenameUtils.getName(multipartFile.getOriginalFilename()));
		// Spring may move rather than copy the upload here, so reading the same item again after
		// this call may fail.
		multipartFile.transferTo(file);
		return file;
	}

	@Override
	public Object resolve(FileItem fileItem) {
		MultipartFile multipartFile = this.convertMultipartFileItem(fileItem);
		// Returns the wrapped upload itself; nothing is read or copied.
		return multipartFile;
	}

	
	
	/**
	 * Any FileItem that is not a MultipartFileItem ends in a ClassCastException. A subclass can
	 * override this to unwrap other item types.
	 */
	protected MultipartFile convertMultipartFileItem(FileItem fileItem) {
		return ((MultipartFileItem)fileItem).getMultipartFile();
	}
	
}
