/*
 * Uses the direct persister delegation of AbstractFileService with no handler chain. Copy and move
 * return null without touching the persister.
 */
package renlanor.upload.core.service;

import renlanor.upload.core.entity.FileItem;

public class SimpleFileServiceImpl extends AbstractFileService {

    @Override
    public FileItem copy(String id, String groupId) {
        return null;
    }

    @Override
    public FileItem move(String id, String groupId) {
        return null;
    }
}
