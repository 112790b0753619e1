/*
 * Works like SimpleHttpSessionFileItemEncryptor, except that when the session has no key it stores
 * and uses one constant string instead of a fresh random UUID. It uses the same session attribute
 * as its parent and HttpSessionFileItemEncryptionKeyFilter, so a key already stored there, such as
 * the filter's random one, wins over the constant.
 */
package renlanor.upload.spring.web.encryption;

import javax.servlet.http.HttpSession;

public class FixedHttpSessionFileItemEncryptor extends SimpleHttpSessionFileItemEncryptor {
    private static final String SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME =
            SimpleHttpSessionFileItemEncryptor.class.getName() + ".FILE_ITEM_ENCRYPTOR";
    private static final String fixedKey = "FIXED_ENCRYPTOR_KEY_PLACEHOLDER";
    @Override
    protected String getEncryptorKey() {
        HttpSession session = super.getSession();
        String encryptorKey = (String) session.getAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME);
        if (encryptorKey == null) {
            encryptorKey = fixedKey;
            session.setAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME, encryptorKey);
        }
        return encryptorKey;
    }
}
