package renlanor.upload.core.store;

import org.springframework.util.StringUtils;

import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.service.FileServiceChain;
import renlanor.upload.spring.web.multipart.resolver.MultipartFileItemContentsResolver;

/**
 * default db file services chain handler.
 *
 */
public class SimpleDBMSChainHandler extends DefaultFileServiceChainHandler {

    /**
     * Shadows the parent's name field, and the overridden accessors use this one.
     */
    private String name = "dbms";

    private FileContentsResolver fileContentsResolver = new MultipartFileItemContentsResolver();

    private String defaultReference = "DBMS";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * file contents resolver.
     *
     * @param fileContentsResolver
     *            file contents resolver.
     */
    public void setFileContentsResolver(FileContentsResolver fileContentsResolver) {
        this.fileContentsResolver = fileContentsResolver;
    }

    /**
     * default reference.
     *
     * @param defaultReference
     *            default reference.
     */
    public void setDefaultReference(String defaultReference) {
        this.defaultReference = defaultReference;
    }

    /**
     * process a single file creation.
     *
     * @param fileItem
     *            a file object you want to create
     * @param fileServiceChain
     *            file services chain
     * @throws Exception
     *             exception
     */
    @Override
    public void doCreate(FileItem fileItem, FileServiceChain fileServiceChain)
            throws Exception {
        // Reads the whole upload into memory so the bytes travel down the chain with the item.
        byte[] contents = fileContentsResolver.resolveBytes(fileItem);
        fileItem.setContents(contents);

        // A reference supplied by the caller is kept, and only a null or empty one gets the
        // default. AbstractFileSystemChainHandler matches that default case-insensitively as
        // "dbms".
        if (StringUtils.isEmpty(fileItem.getReference())) {
            fileItem.setReference(defaultReference);
        }

        super.doCreate(fileItem, fileServiceChain);
    }
}
