package renlanor.upload.core.factory;

import renlanor.upload.core.entity.FileDto;
import renlanor.upload.core.entity.FileItem;

/**
 * FileDtoFactory interface should be implemented if there is a need
 * to create special {@code FileDto} objects from {@code FileItem}s
 * for any reason.
 *
 * @see FileDto
 */
public interface FileDtoFactory {
    /**
     * The implementations shown encrypt the item id and derive the MIME type from the extension.
     */
    FileDto create(FileItem fileItem);
}
