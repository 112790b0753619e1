/*
 * A two-way transformation contract covering both raw strings and whole FileItem objects, where
 * the item forms act on the item's id.
 */
package renlanor.upload.core.encryption;

import renlanor.upload.core.entity.FileItem;

public interface FileItemEncryptor {
    FileItem encrypt(FileItem fileItem);
    FileItem decrypt(FileItem fileItem);

    String encrypt(String plainText);
    String decrypt(String encryptedText);
}
