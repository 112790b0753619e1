/*
 * Encrypts and decrypts strings with a password-based Jasypt encryptor, and applies the same
 * transformation to a FileItem by replacing its id in place. The encryptor is configured once in
 * the constructor and reused for every call made on the instance.
 */
package renlanor.upload.core.encryption;

import java.util.UUID;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.jasypt.iv.RandomIvGenerator;

import renlanor.upload.core.entity.FileItem;

public class SimpleFileItemEncryptor implements FileItemEncryptor {

    private StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();

    /**
     * The password is a fresh random UUID per instance, so text encrypted by one instance cannot
     * be decrypted by another instance or after a restart. The random IV makes the same plaintext
     * encrypt to a different result on each call, so encrypted ids cannot be compared for
     * equality. All settings are made here, before the first encrypt or decrypt initializes the
     * Jasypt encryptor.
     */
    public SimpleFileItemEncryptor() {
        encryptor.setAlgorithm("PBEWITHHMACSHA512ANDAES_256");
        encryptor.setIvGenerator(new RandomIvGenerator());
        encryptor.setPassword(UUID.randomUUID().toString());
    }

    @Override
    public FileItem encrypt(FileItem fileItem) {
        // Mutates the passed item and returns that same object; the plain id is no longer held by
        // it.
        fileItem.setId(encrypt(fileItem.getId()));
        return fileItem;
    }

    @Override
    public FileItem decrypt(FileItem fileItem) {
        fileItem.setId(decrypt(fileItem.getId()));
        return fileItem;
    }

    @Override
    public String encrypt(String plainText) {
        return encryptor.encrypt(plainText);
    }

    @Override
    public String decrypt(String encryptedText) {
        return encryptor.decrypt(encryptedText);
    }
}
