/*
 * Turns an OBSMultipartFileItem into an OBSFileDto whose id is encrypted and whose MIME type is
 * looked up from the file extension. Both helpers arrive by field injection, so the factory must
 * be created by the injection container or they stay null.
 */
package renlanor.upload.core.factory;

import javax.inject.Inject;

import renlanor.upload.core.encryption.FileItemEncryptor;
import renlanor.upload.core.entity.FileDto;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.OBSFileDto;
import renlanor.upload.core.util.MIMETypeUtil;
import renlanor.upload.spring.web.multipart.OBSMultipartFileItem;

public class OBSFileDtoFactory implements FileDtoFactory {

    @Inject
    MIMETypeUtil mimeTypeUtil;

    @Inject
    FileItemEncryptor encryptor;

    @Override
    public FileDto create(FileItem fileItem) {

        // The id is encrypted before the item is cast, so an item of the wrong type still costs an
        // encryption before failing.
        String encryptedId = encryptor.encrypt(fileItem.getId());
        String mimeType = mimeTypeUtil.mimeTypeForFileExtension(fileItem.getExtension());
        // Accepts only OBSMultipartFileItem instances; any other FileItem throws
        // ClassCastException here.
        OBSMultipartFileItem obsFileItem = (OBSMultipartFileItem) fileItem;
        return new OBSFileDto(encryptedId, obsFileItem.getGroupId(), obsFileItem.getName(),
                              obsFileItem.getSize(), obsFileItem.getExtension(), mimeType,
                              obsFileItem.getPublicUrl(), obsFileItem.getRepresent(), obsFileItem.getContainer());
    }
}
