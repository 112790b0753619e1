/*
 * Extends the core file item with access to the uploaded Spring MultipartFile behind it.
 */
package renlanor.upload.spring.web.multipart;

import org.springframework.web.multipart.MultipartFile;

import renlanor.upload.core.entity.FileItem;

/**
 *
 * 此接口包含一个{@linkplain MultipartFile}属性。
 *
 */
public interface MultipartFileItem extends FileItem {
    MultipartFile getMultipartFile();
    void setMultipartFile(MultipartFile multipartFile);
}
