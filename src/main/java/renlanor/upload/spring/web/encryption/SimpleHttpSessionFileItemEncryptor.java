/*
 * Encrypts and decrypts file item ids with jasypt password-based encryption, using a password kept
 * per HttpSession. The session is found through Spring's RequestContextHolder. On first use the
 * password becomes a random UUID, unless a filter or an earlier call already stored one. Because
 * the password lives in the session, a value encrypted in one session only decrypts with that same
 * session's password.
 */
package renlanor.upload.spring.web.encryption;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.jasypt.encryption.pbe.StandardPBEStringEncryptor;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import renlanor.upload.core.encryption.FileItemEncryptor;
import renlanor.upload.core.entity.FileItem;

/**
 *
 * 本类实现依赖于{@linkplain ThreadLocal}, 即依赖于某个请求的处理仅仅由一个线程完成.
 * 如果某个请求的处理被委托给了其他线程, 则本类无法正常工作
 *
 *
 *
 * @see renlanor.upload.core.encryption.FileItemEncryptor
 */

public class SimpleHttpSessionFileItemEncryptor implements FileItemEncryptor {
    /**
     * All three key users (this class, FixedHttpSessionFileItemEncryptor and
     * HttpSessionFileItemEncryptionKeyFilter) build this name the same way, so they share one
     * session slot.
     */
    private static final String SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME =
            SimpleHttpSessionFileItemEncryptor.class.getName() + ".FILE_ITEM_ENCRYPTOR";

    /**
     * The JCE provider name passed to jasypt when it is set; null keeps jasypt's default provider.
     */
    private String providerName = null;

    public void setProviderName(String providerName) {
        this.providerName = providerName;
    }

    /**
     * Replaces the id on the given item in place and returns that same instance, so the caller's
     * object no longer holds the plain id.
     */
    @Override
    public FileItem encrypt(FileItem fileItem) {
        fileItem.setId(encrypt(fileItem.getId()));
        return fileItem;
    }

    @Override
    public FileItem decrypt(FileItem fileItem) {
        fileItem.setId(decrypt(fileItem.getId()));
        return fileItem;
    }

    /**
     * Locks on this encryptor instance, so concurrent requests sharing it run the check-then-store
     * one at a time. The new key is returned directly because the final local variable has already
     * been assigned null.
     */
    protected String getEncryptorKey() {
        final String encryptorKey;
        synchronized (this) {
            HttpSession session = getSession();
            encryptorKey = (String) session.getAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME);
            if (encryptorKey == null) {
                String newKey = UUID.randomUUID().toString();
                session.setAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME, newKey);
                return newKey;
            }
        }
        return encryptorKey;
    }

    /**
     * Returns null when no request is bound to the current thread. Otherwise request.getSession()
     * creates a session if none exists yet.
     */
    protected HttpSession getSession() {
        HttpSession session = null;
        RequestAttributes requestAttributes = RequestContextHolder.getRequestAttributes();
        if (requestAttributes != null) {
            ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
            if (servletRequestAttributes != null) {
                HttpServletRequest request = servletRequestAttributes.getRequest();
                session = request.getSession();
            }
        }
        return session;
    }

    @Override
    public String encrypt(String plainText) {
        // A new jasypt encryptor is built on each call, so the password and provider are read
        // fresh from the current session and fields every time.
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        if (providerName != null) {
            encryptor.setProviderName(providerName);
        }
        encryptor.setAlgorithm("PBEWithMD5AndDES");
        encryptor.setPassword(getEncryptorKey());
        return encryptor.encrypt(plainText);
    }

    @Override
    public String decrypt(String encryptedText) {
        StandardPBEStringEncryptor encryptor = new StandardPBEStringEncryptor();
        if (providerName != null) {
            encryptor.setProviderName(providerName);
        }
        encryptor.setAlgorithm("PBEWithMD5AndDES");
        encryptor.setPassword(getEncryptorKey());
        return encryptor.decrypt(encryptedText);
    }

}
