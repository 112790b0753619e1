/*
 * Defines one link in the chain that SimpleChainedFileServiceImpl runs. Each method receives the
 * call's argument plus the chain, and may act before or after it calls the matching chain method,
 * whose result it can return or replace. A handler that does not call the chain skips the later
 * handlers and the persister. The chain reads the enabled flag before dispatching.
 */
package renlanor.upload.core.service;

import java.io.IOException;
import java.util.List;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;

/**
 * 你可通过实现该接口，并加入到{@link SimpleChainedFileServiceImpl}（chainedFileService）的集合
 * 实现多样化的功能。<br>
 * 流程图：<br>
 * ------------------ [FileServiceChainHandler1] --> [FileServiceChainHandler2] --> [FilePersister]
 * <br>
 * 
 * 
 * @see SimpleChainedFileServiceImpl
 * 
 */
public interface FileServiceChainHandler {

	/**
	 * 获取单个文件项的信息，fileItem.contents中存在文件内容
	 * 
	 */
	FileItem doFindItem(String id, FileServiceChain chain) throws Exception;

	/**
	 * 获取单个文件项的信息，不包含文件内容
	 * 
	 */
	FileItem doFindItemWithoutContents(String id, FileServiceChain chain) throws Exception;

	/**
	 * 获取下载用的单个文件项的信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileItem doFindDownloadItem(String id, FileServiceChain chain) throws Exception;

	/**
	 * 获取文件组信息
	 * 
	 */
	FileGroup doFindGroup(String groupId, FileServiceChain chain);

	/**
	 * 获取文件列表信息，List.fileToken中存在文件内容
	 * 
	 */
	FileList doFindList(String groupId, FileServiceChain chain) throws Exception;

	/**
	 * 获取文件列表信息，List.fileToken中存在文件内容
	 * 
	 */
	FileList doFindList(List<String> ids, FileServiceChain chain) throws Exception;

	/**
	 * 通过groupId查询对应的文件列表，不包含文件内容
	 * 
	 */
	FileList doFindListWithoutContents(String groupId, FileServiceChain chain);

	/**
	 * 获取下载用的文件列表信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileList doFindDownloadList(String groupId, FileServiceChain chain) throws Exception;

	/**
	 * 获取下载用的文件列表信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileList doFindDownloadList(List<String> ids, FileServiceChain chain) throws Exception;

	/**
	 * 创建一个新的文件项目
	 * 
	 */
	void doCreate(FileItem fileItem, FileServiceChain chain) throws IOException, Exception;

	/**
	 * 更新一个文件项的信息
	 * 
	 */
	void doUpdate(FileItem fileItem, FileServiceChain chain);

	/**
	 * 删除单个指定文件项记录
	 * 
	 */
	FileItem doRemove(String id, FileServiceChain chain) throws Exception;

	/**
	 * 删除多个指定文件
	 * 
	 */
	FileList doRemove(List<String> ids, FileServiceChain chain) throws Exception;

	String getName();

	void setName(String name);

	/**
	 * The chain checks this just before dispatch. When it is false, the chain moves on to the next
	 * handler without calling this one.
	 */
	boolean isEnabled();

	void setEnabled(boolean enabled);

}
