/*
 * Runs each data operation except copy and move through an ordered list of FileServiceChainHandler
 * objects, ending at the FilePersister. Each such method builds a fresh VirtualFileServiceChain
 * holding the persister, the handler list and a cursor. The chain hands the call to the next
 * enabled handler, which continues by calling back into the chain, until the cursor reaches the
 * end and the persister runs. The result then returns through each handler that continued the
 * chain.
 */
package renlanor.upload.core.service;

import java.io.IOException;
import java.util.List;

import javax.inject.Inject;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;
import renlanor.upload.core.persist.FilePersister;
import renlanor.upload.spring.web.multipart.factory.MultipartFileItemFactory;
import renlanor.upload.spring.web.multipart.factory.SimpleMultipartFileItemFactory;

/**
 * 可链式调用的FileService实现
 * 
 *
 */
public class SimpleChainedFileServiceImpl extends AbstractFileService {

	/**
	 * List order is call order. The list must be set, even if it is empty, before any operation,
	 * because the chain reads its size. An empty list sends every call straight to the persister.
	 */
	private List<FileServiceChainHandler> fileServiceChains;

	@Inject
	private MultipartFileItemFactory fileItemFactory = new SimpleMultipartFileItemFactory();

	public void setFileServiceChains(List<FileServiceChainHandler> fileServiceChains) {
		this.fileServiceChains = fileServiceChains;
	}

	public void setFileItemFactory(MultipartFileItemFactory fileItemFactory) {
		this.fileItemFactory = fileItemFactory;
	}

    @Override
    public FileItem findItem(String id)
            throws Exception {
        // A new chain is needed per call because its cursor is mutable. A reused chain would start
        // at the end and skip every handler, and concurrent calls would move each other's cursor.
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindItem(id);
    }

    @Override
    public FileItem findItemWithoutContents(String id)
            throws Exception {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindItemWithoutContents(id);
    }

    @Override
    public FileItem findDownloadItem(String id)
            throws Exception {
        // Downloads pass through the handlers' download hooks, but the chain ends at the same
        // content-bearing persister.findItem that findItem uses.
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindDownloadItem(id);
    }

    @Override
    public FileGroup findGroup(String groupId) {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindGroup(groupId);
    }

    @Override
    public FileList findList(String groupId)
            throws Exception {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindList(groupId);
    }

    @Override
    public FileList findList(List<String> ids)
            throws Exception {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindList(ids);
    }

    @Override
    public FileList findListWithoutContents(String groupId) {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindListWithoutContents(groupId);
    }

    @Override
    public FileList findDownloadList(String groupId)
            throws Exception {
        // At the end of the chain this becomes persister.findList(groupId), so download lists
        // include contents.
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindDownloadList(groupId);
    }

    @Override
    public FileList findDownloadList(List<String> ids)
            throws Exception {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doFindDownloadList(ids);
    }

    @Override
    public void create(FileItem fileItem)
            throws IOException, Exception {
        // A handler can change the item, or pass a different one to the chain, before the
        // persister stores it.
        new VirtualFileServiceChain(filePersister, fileServiceChains).doCreate(fileItem);
    }

    @Override
    public void update(FileItem fileItem) {
        new VirtualFileServiceChain(filePersister, fileServiceChains).doUpdate(fileItem);
    }

    @Override
    public FileItem copy(String id, String groupId){
        return null;
    }

    @Override
    public FileItem move(String id, String groupId){
        return null;
    }

    @Override
    public FileItem remove(String id)
            throws Exception {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doRemove(id);
    }

    @Override
    public FileList remove(List<String> ids)
            throws Exception {
        return new VirtualFileServiceChain(filePersister, fileServiceChains).doRemove(ids);
    }

    public boolean hasFileServiceChains() {
		// Returns true only when the list is set and holds at least one handler.
		return this.fileServiceChains != null && !this.fileServiceChains.isEmpty();
	}

	/**
	 * 链式调用的中间包装接口，即各个业务执行点
	 * 
	 * 
	 */
	private static class VirtualFileServiceChain implements FileServiceChain {
		/**
		 * This is the end point, reached once every handler has been passed.
		 */
		private final FilePersister filePersister;
		/**
		 * The chain holds the service's own list object and only reads from it.
		 */
		private final List<? extends FileServiceChainHandler> additionalChainAdapters;
		/**
		 * Index of the next handler to try. It only moves forward, and when it equals the list
		 * size the persister is next. A handler that calls the chain a second time resumes from
		 * where the first call left the cursor, which after a full pass means the persister alone.
		 */
		int currentPosition = 0;

		private VirtualFileServiceChain(FilePersister filePersister,
										List<? extends FileServiceChainHandler> additionalChainAdapters) {
			this.filePersister = filePersister;
			this.additionalChainAdapters = additionalChainAdapters;
		}

		@Override
		public FileList doFindDownloadList(List<String> ids)
				throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				return this.filePersister.findList(ids);
			} else {
				// The cursor is advanced before dispatch so that the handler's call back into this
				// chain reaches the following handler rather than itself.
				this.currentPosition++;
			    FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					return nextAdaptor.doFindDownloadList(ids, this);
				}
				// For a disabled handler, recursion continues with the cursor already advanced, so
				// this handler is skipped but the next one still gets its turn.
				return doFindDownloadList(ids);
            }
		}

		@Override
		public FileList doFindDownloadList(String groupId)
				throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				// Ends at findList, the same lookup that a plain list query uses.
				return this.filePersister.findList(groupId);
			} else {
				this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					return nextAdaptor.doFindDownloadList(groupId, this);
				}
				return doFindDownloadList(groupId);
			}
		}

		@Override
		public FileItem doFindDownloadItem(String id)
				throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				return this.filePersister.findItem(id);
			} else {
				this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					return nextAdaptor.doFindDownloadItem(id, this);
				}
				return doFindDownloadItem(id);
			}
		}

        @Override
        public FileItem doFindItemWithoutContents(String id)
                throws Exception {
            if (this.currentPosition == this.additionalChainAdapters.size()) {
                // Calls without contents end at the persister's without-contents query, so
                // handlers receive records without file data.
                return this.filePersister.findItemWithoutContents(id);
            } else {
                this.currentPosition++;
                FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
                if (nextAdaptor.isEnabled()) {
                    return nextAdaptor.doFindItemWithoutContents(id, this);
                }
                return doFindItemWithoutContents(id);
            }
        }

        @Override
        public FileList doFindListWithoutContents(String groupId) {
            if (this.currentPosition == this.additionalChainAdapters.size()) {
                return this.filePersister.findListWithoutContents(groupId);
            } else {
                this.currentPosition++;
                FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
                if (nextAdaptor.isEnabled()) {
                    return nextAdaptor.doFindListWithoutContents(groupId, this);
                }
                return doFindListWithoutContents(groupId);
            }
        }

		@Override
		public FileItem doFindItem(String id) throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				return this.filePersister.findItem(id);
			} else {
				// Trace with handlers [A enabled, B disabled]: position 0 becomes 1 and A runs. A
				// calls back, position 1 becomes 2, and B is disabled so the method recurses.
				// Position 2 equals the size 2, so persister.findItem answers, and A receives that
				// item as the chain's return value.
				this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					return nextAdaptor.doFindItem(id, this);
				}
				return doFindItem(id);
			}

		}

		@Override
		public FileGroup doFindGroup(String groupId) {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				// The persister builds the group from its own list query, so handlers only see the
				// finished group.
				return this.filePersister.findGroup(groupId);
			} else {
				this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					return nextAdaptor.doFindGroup(groupId, this);
				}
				return doFindGroup(groupId);
			}
		}

		@Override
		public FileList doFindList(String groupId) throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				return this.filePersister.findList(groupId);
			} else {
				this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					return nextAdaptor.doFindList(groupId, this);
				}
				return doFindList(groupId);
			}
		}

		@Override
		public FileList doFindList(List<String> ids) throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				return this.filePersister.findList(ids);
			} else {
				this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					return nextAdaptor.doFindList(ids, this);
				}
				return doFindList(ids);
			}
		}

		@Override
		public void doCreate(FileItem fileItem) throws IOException, Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				this.filePersister.create(fileItem);
			} else {
                this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
				if (nextAdaptor.isEnabled()) {
					nextAdaptor.doCreate(fileItem, this);
				} else {
					// Void operations have no result to return, so the enabled and disabled
					// branches use if/else instead of early returns.
					doCreate(fileItem);
				}
			}
		}

		@Override
		public void doUpdate(FileItem fileItem) {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				this.filePersister.update(fileItem);
			} else {
			    this.currentPosition++;
				FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);
                if (nextAdaptor.isEnabled()) {
                    nextAdaptor.doUpdate(fileItem, this);
                } else {
                    doUpdate(fileItem);
                }
			}
		}

		@Override
		public FileItem doRemove(String id) throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				// At the end, the persister deletes and returns the record it looked up
				// beforehand. Handlers that called the chain receive that record.
				return this.filePersister.remove(id);
			}
		    this.currentPosition++;
			FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);

			if (nextAdaptor.isEnabled()) {
				return nextAdaptor.doRemove(id, this);
			}
			return doRemove(id);
		}

		@Override
		public FileList doRemove(List<String> ids)
				throws Exception {
			if (this.currentPosition == this.additionalChainAdapters.size()) {
				// Returns the list loaded before deletion, passed back out through each handler
				// that continued the chain.
				return this.filePersister.remove(ids);
			}
            this.currentPosition++;
			FileServiceChainHandler nextAdaptor = this.additionalChainAdapters.get(this.currentPosition - 1);

			if (nextAdaptor.isEnabled()) {
				return nextAdaptor.doRemove(ids, this);
			}
			return doRemove(ids);
		}
	}
}
