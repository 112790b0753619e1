/*
 * A servlet filter that, once per request, makes sure the session holds a random UUID under the
 * attribute SimpleHttpSessionFileItemEncryptor reads, before the rest of the chain runs.
 * Encryptors used later in the same request therefore find a key already in place; for
 * FixedHttpSessionFileItemEncryptor this random key takes precedence over its constant.
 */
package renlanor.upload.spring.web.filter;

import java.io.IOException;
import java.util.UUID;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.web.filter.OncePerRequestFilter;

import renlanor.upload.spring.web.encryption.SimpleHttpSessionFileItemEncryptor;

/**
 *
 * <pre>
 *     为每个Session生成一个随机加密密码, 存于Session中。
 * </pre>
 *
 */
public class HttpSessionFileItemEncryptionKeyFilter extends OncePerRequestFilter {
    private static final String SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME =
            SimpleHttpSessionFileItemEncryptor.class.getName() + ".FILE_ITEM_ENCRYPTOR";
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException {
        saveEncryptionKeyIfNecessary(request);
        filterChain.doFilter(request, response);
    }

    /**
     * Synchronized on the filter instance, so the null check and the store cannot interleave
     * across requests. getSession() creates a session for any request that has none.
     */
    protected synchronized void saveEncryptionKeyIfNecessary(HttpServletRequest request) {
        HttpSession session = request.getSession();
        if (session.getAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME) == null) {
            session.setAttribute(SESSION_ATTRIBUTE_FILE_ITEM_ENCRYPTION_TOKEN_NAME, UUID.randomUUID().toString());
        }
    }
}
