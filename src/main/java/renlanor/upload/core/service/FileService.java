package renlanor.upload.core.service;

import java.io.IOException;
import java.util.List;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;

/**
 * 附件服务。<br>
 * 默认实现请参考 {@link SimpleFileServiceImpl}、 {@link SimpleChainedFileServiceImpl}
 * 
 * 
 *
 */
public interface FileService {

	/**
	 * 获取单个文件项的信息，fileItem.contents中存在文件内容
	 * 
	 */
	FileItem findItem(String id) throws Exception;

	/**
	 * 获取单个文件项的信息，不包含文件内容
	 * 
	 */
	FileItem findItemWithoutContents(String id) throws Exception;

	/**
	 * 获取下载用的单个文件项的信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileItem findDownloadItem(String id) throws Exception;

	/**
	 * 获取文件组信息
	 * 
	 */
	FileGroup findGroup(String groupId);

	/**
	 * 获取文件列表信息，List.fileToken中存在文件内容
	 * 
	 */
	FileList findList(String groupId) throws Exception;

	/**
	 * 获取文件列表信息，List.fileToken中存在文件内容
	 * 
	 */
	FileList findList(List<String> ids) throws Exception;

	/**
	 * 通过groupId查询对应的文件列表，不包含文件内容
	 * 
	 */
	FileList findListWithoutContents(String groupId);

	/**
	 * 获取下载用的文件列表信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileList findDownloadList(String groupId) throws Exception;

	/**
	 * 获取下载用的文件列表信息，可通过此方法加入你自己的操作
	 * 
	 */
	FileList findDownloadList(List<String> ids) throws Exception;

	/**
	 * 创建一个新的文件项目
	 * 
	 */
	void create(FileItem fileItem) throws IOException, Exception;

	/**
	 * 更新一个文件项的信息
	 * 
	 */
	void update(FileItem fileItem);

	/**
	 * 复制一个文件项目
	 * 
	 */
	FileItem copy(String id, String groupId);

	/**
	 * 移动一个文件项目
	 * 
	 */
	FileItem move(String id, String groupId);

	/**
	 * 删除单个指定文件项记录
	 * 
	 */
	FileItem remove(String id) throws Exception;

	/**
	 * 删除多个指定文件
	 * 
	 */
	FileList remove(List<String> ids) throws Exception;
}
