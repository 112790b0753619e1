/*
 * Builds a SimpleFileDto from any FileItem, encrypting the id and deriving the MIME type from the
 * extension. The encryptor and MIME helper are injected into fields, so using the factory outside
 * the container leaves them null and create throws a NullPointerException.
 */
package renlanor.upload.core.factory;

import javax.inject.Inject;

import renlanor.upload.core.encryption.FileItemEncryptor;
import renlanor.upload.core.entity.FileDto;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.SimpleFileDto;
import renlanor.upload.core.util.MIMETypeUtil;

public class SimpleFileDtoFactory implements FileDtoFactory {

    @Inject
    MIMETypeUtil mimeTypeUtil;

    @Inject
    FileItemEncryptor encryptor;

    @Override
    public FileDto create(FileItem fileItem) {
        // Only id and MIME type are computed; group id, name, size and extension are copied from
        // the item unchanged.
        return new SimpleFileDto(
                encryptor.encrypt(fileItem.getId()),
                fileItem.getGroupId(),
                fileItem.getName(),
                fileItem.getSize(),
                fileItem.getExtension(),
                mimeTypeUtil.mimeTypeForFileExtension(fileItem.getExtension()));
    }
}
