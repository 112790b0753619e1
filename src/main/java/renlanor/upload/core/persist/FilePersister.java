package renlanor.upload.core.persist;

import java.util.List;

import renlanor.upload.core.entity.FileGroup;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;

/**
 * Storage contract for file records. The generate methods let each implementation choose the
 * concrete FileItem, FileGroup and FileList types that wrap query results.
 */
public interface FilePersister {

	/**
	 * 获取单个文件项的信息
	 */
	FileItem findItem(String id);

	/**
	 * 获取单个文件项的信息，不包含文件内容
	 */
	FileItem findItemWithoutContents(String id);

	/**
	 * 获取文件组（文件列表的一个间接封装，数据结构保存一致）
	 */
	FileGroup findGroup(String groupId);

	/**
	 * 通过groupId查询对应的文件列表
	 */
	FileList findList(String groupId);

	/**
	 * 通过ids，查询对应的文件列表
	 */
	FileList findList(List<String> ids);

	/**
	 * 通过groupId查询对应的文件列表，不包含文件内容
	 */
	FileList findListWithoutContents(String groupId);

	/**
	 * 创建一个文件项
	 */
	void create(FileItem fileItem);

	/**
	 * 更新一个文件项的信息
	 */
	void update(FileItem fileItem);

	/**
	 * 删除单个指定文件项记录
	 */
	FileItem remove(String id);

	/**
	 * 删除多个指定文件项记录
	 */
	FileList remove(List<String> ids);

	/**
	 * 删除文件组
	 */
	boolean removeAll(String groupId);

	/**
	 * 生成实例 FileItem
	 * @param id
	 * @param groupId
	 * @return
	 */
	FileItem generateFileItem(String id, String groupId);

	/**
	 * 生成实例 FileGroup
	 * @param groupId
	 * @param list
	 * @return
	 */
	FileGroup generateFileGroup(String groupId, FileList list);

	/**
	 * 生成实例 FileList
	 * @param list
	 * @return
	 */
	FileList generateFileList(List<FileItem> list);

}
