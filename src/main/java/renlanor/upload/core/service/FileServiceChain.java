package renlanor.upload.core.service;

import java.io.IOException;
import java.util.List;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;

/**
 * 附件服务链式调用接口。<br>
 * <small>通过 {@link SimpleChainedFileServiceImpl} 实现功能扩展</small>
 * 
 * @see SimpleChainedFileServiceImpl
 * @see FileServiceChainHandler
 * 
 *
 */
public interface FileServiceChain {

	/**
	 * 获取单个文件项的信息，fileItem.contents中存在文件内容
	 * 
	 */
	FileItem doFindItem(String id) throws Exception;

	/**
	 * 获取单个文件项的信息，不包含文件内容
	 * 
	 */
	FileItem doFindItemWithoutContents(String id) throws Exception;

	/**
	 * 获取下载用的单个文件项的信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileItem doFindDownloadItem(String id) throws Exception;

	/**
	 * 获取文件组信息
	 * 
	 */
	FileGroup doFindGroup(String groupId);

	/**
	 * 获取文件列表信息，List.fileToken中存在文件内容
	 * 
	 */
	FileList doFindList(String groupId) throws Exception;

	/**
	 * 获取文件列表信息，List.fileToken中存在文件内容
	 * 
	 */
	FileList doFindList(List<String> ids) throws Exception;

	/**
	 * 通过groupId查询对应的文件列表，不包含文件内容
	 * 
	 */
	FileList doFindListWithoutContents(String groupId);

	/**
	 * 获取下载用的文件列表信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileList doFindDownloadList(String groupId) throws Exception;

	/**
	 * 获取下载用的文件列表信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileList doFindDownloadList(List<String> ids) throws Exception;

	/**
	 * 创建一个新的文件项目
	 * 
	 */
	void doCreate(FileItem fileItem) throws IOException, Exception;

	/**
	 * 更新一个文件项的信息
	 * 
	 */
	void doUpdate(FileItem fileItem);

	/**
	 * 删除单个指定文件项记录
	 * 
	 */
	FileItem doRemove(String id) throws Exception;

	/**
	 * 删除多个指定文件
	 * 
	 */
	FileList doRemove(List<String> ids) throws Exception;
}
