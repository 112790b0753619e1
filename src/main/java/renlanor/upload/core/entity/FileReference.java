/*
 * A readable and writable string reference, which FileItem inherits alongside its id.
 */
package renlanor.upload.core.entity;

public interface FileReference {

    String getReference();
    void setReference(String reference);
}
