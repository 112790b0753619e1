/*
 * Serves the browser side of file upload: listing a group's files, building image thumbnails,
 * storing an upload, streaming one file or several into one response, and deleting files. Request
 * values reach the handlers through the FileIdParam, FileItemParam and FileNameParam argument
 * annotations, and files are looked up through FileService. Thumbnail and download read content
 * the same way: from the FileItem itself when in-memory streaming is configured or the item's
 * reference is dbms, otherwise from the file on disk.
 */
package velmetec.upload.web;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jasypt.contrib.org.apache.commons.codec_1_3.binary.Base64;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import renlanor.upload.core.config.RenlaNorUploadConfiguration;
import renlanor.upload.core.encryption.FileItemEncryptor;
import renlanor.upload.core.entity.FileDto;
import renlanor.upload.core.entity.FileItem;
import renlanor.upload.core.entity.FileList;
import renlanor.upload.core.factory.FileDtoFactory;
import renlanor.upload.core.service.FileService;
import renlanor.upload.core.util.MIMETypeUtil;
import renlanor.upload.spring.web.bind.annotation.FileIdParam;
import renlanor.upload.spring.web.bind.annotation.FileItemParam;
import renlanor.upload.spring.web.bind.annotation.FileNameParam;
import renlanor.upload.spring.web.download.DateFormatName;
import renlanor.upload.spring.web.download.Name;

/**
 * RenlaNor Upload 아작스 RestController 클래스
 *
 */
@RequestMapping(value = "**/renlanor-upload/**/")
@RestController
public class UploadRestController {

    @Autowired
    FileService fileService;

    @Autowired
    MIMETypeUtil mimeTypeUtil;

    @Autowired
    FileDtoFactory fileDtoFactory;

    @Autowired
    FileItemEncryptor encryptor;

    @Autowired
    private RenlaNorUploadConfiguration renlaNorUploadConfiguration;

    /**
     * Produces the default zip name from the current time in the yyyy-MM-dd_HH-mm-ss pattern;
     * downloadZip appends .zip.
     */
    private Name zipFileName = new DateFormatName("yyyy-MM-dd_HH-mm-ss");

    /**
     * groupId에 해당하는 파일 조회
     *
     * @param groupId 파일 groupId
     * @return {@code List<FileDto> } 파일 리스트
     */
    @PostMapping(value = "uploads")
    public List<FileDto> list(@FileIdParam(value="groupId", decrypt = false) String groupId) {
        FileList fileList = fileService.findListWithoutContents(groupId);

        // Lists.transform returns a lazy view, so fileDtoFactory.create runs each time an element
        // is read, typically once per item when the list is serialized.
        return Lists.transform(fileList.getItems(), new Function<FileItem, FileDto>() {
            @Override
            public FileDto apply(FileItem input) {
                return fileDtoFactory.create(input);
            }
        });
    }

    /**
     * {@code id} 에 해당하는 이미지 썸네일을 생성하여 {@code width} 와 {@code height} 의 2배 크기에 해당하는 PNG 형식의 Base64 로 반환합니다.
     *
     * @param param=id 암호화된 파일 id
     * @param param=width 반환할 이미지의 최대 width
     * @param param=height 반환할 이미지의 최대 height
     * @return {@code {
     "thumbnail": "data:image/png;base64,..."} }
     */
    @PostMapping(value = "thumbnails")
    public Map<String, Object> thumbnail(@RequestBody Map<String, Object> param) throws Exception {
        Map<String, Object> resultMap = new HashMap<>();
        String id = (String) param.get("id");
        // Requested sizes are doubled, e.g. width 60 becomes 120; a missing value stays null and
        // later defaults to 100. A value that is not an Integer fails with ClassCastException.
        Integer width = param.get("width") != null ? (Integer) param.get("width") * 2 : null;
        Integer height = param.get("height") != null ? (Integer) param.get("height") * 2 : null;
        id = encryptor.decrypt(id);
        FileItem fileItem = fileService.findItem(id);
        String mimeType = mimeTypeUtil.mimeTypeForFileExtension(fileItem.getExtension());
        String targetOutputFormatType = "PNG";

        boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();
        boolean isDBMS = fileItem.getReference().equalsIgnoreCase("dbms");
        InputStream is = null;
        // Only files whose extension maps to an image MIME type get a thumbnail; others get a
        // request_error entry and no thumbnail key.
        if (mimeType.contains("image")) {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The default applies after doubling, so an omitted size yields 100, not 200.
            width = width != null ? width : 100;
            height = height != null ? height : 100;

            // The item's own stream is used when in-memory streaming is on or the item is stored
            // in dbms; otherwise the file is opened on disk.
            if(isInMemoryStream || isDBMS) {
                is = fileItem.toInputStream();
            } else {
                is = FileUtils.openInputStream(fileItem.getFile());
            }

            byte[] imageData;
            try {
                // The image is buffered whole because it is read twice, once to measure and once
                // to scale; the stream is closed even if reading fails.
                imageData = IOUtils.toByteArray(is);
            } finally {
                IOUtils.closeQuietly(is);
            }

            // Capping both bounds at the source's largest side keeps small images from being
            // enlarged: an 80x60 source asked for 100x100 gets bounds 200x200, capped to 80x80,
            // giving 80x60. A result of 0 leaves the bounds unchanged.
            int maxSide = maxImageSide(imageData);
            if (maxSide > 0) {
                width = Math.min(width, maxSide);
                height = Math.min(height, maxSide);
            }

            // Fits the image within width by height with proportions kept, and encodes it as PNG
            // whatever the source format.
            Thumbnails.of(new ByteArrayInputStream(imageData)).size(width, height).keepAspectRatio(true).outputFormat(targetOutputFormatType).toOutputStream(outputStream);

            resultMap.put("thumbnail", "data:image/" + targetOutputFormatType.toLowerCase() + ";base64," + new String(Base64.encodeBase64(outputStream.toByteArray()), "UTF-8"));
        } else {
            resultMap.put("request_error", "request file is not image");
        }

        return resultMap;
    }

    /**
     * Reads only the dimensions of the first image through the first ImageIO reader that accepts
     * the data, returning the larger of width and height, or 0 when no reader recognises the
     * format.
     */
    private static int maxImageSide(byte[] data) throws IOException {
        try (ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(iis);
            if (iis == null || !readers.hasNext()) {
                return 0;
            }
            ImageReader reader = readers.next();
            try {
                reader.setInput(iis);
                return Math.max(reader.getWidth(0), reader.getHeight(0));
            } finally {
                reader.dispose();
            }
        }
    }

    /**
     * 파일 업로드
     *
     * @param fileItem 파일 아이템
     * @return {@code ResponseEntity<T> } 파일 업로드 결과
     */
    @PostMapping(value = "save/uploads")
    public ResponseEntity upload(@FileItemParam FileItem fileItem) throws IOException, Exception {

        // 파일 entity 생성 및 파일 저장
        fileService.create(fileItem);

        return new ResponseEntity(HttpStatus.OK);
    }

    /**
     * 파일 다운로드
     *
     * @param id 파일 고유 uuid
     * @return {@code ResponseEntity<InputStreamResource> } 파일({@code InputStreamResource }) 및 응답헤더 정보
     */
    @PostMapping(value = "download", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    public ResponseEntity<InputStreamResource> download(@FileIdParam(value="id", decrypt = true) String id, @FileNameParam String downloadFileName, HttpServletRequest request) throws Exception {
        FileItem fileItem = fileService.findDownloadItem(id);

        if(downloadFileName == null) {
            downloadFileName = fileItem.getName();
        }

        // URLEncoder turns spaces into '+', which is replaced by %20 so the name keeps its spaces,
        // e.g. 'my report.pdf' becomes 'my%20report.pdf'.
        String encodedFileName = URLEncoder.encode(downloadFileName, "UTF-8").replaceAll("\\+", "%20");

        boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();
        boolean isDBMS = fileItem.getReference().equalsIgnoreCase("dbms");

        InputStreamResource resource = null;
        if(isInMemoryStream || isDBMS) {
            resource = new InputStreamResource(fileItem.toInputStream());
        } else {
            resource = new InputStreamResource(FileUtils.openInputStream(fileItem.getFile()));
        }

        HttpHeaders responseHeaders = new HttpHeaders();

        // Content-Length comes from the stored item size, so it must match the number of bytes the
        // stream yields.
        responseHeaders.set("Content-Length", String.valueOf(fileItem.getSize()));
        responseHeaders.set("Content-Type", mimeTypeUtil.mimeTypeForFileExtension(fileItem.getExtension()) + "; charset=UTF-8");
        // The same encoded name is given as both the plain filename and the UTF-8 filename*
        // parameter, and file-name repeats it as a header of its own.
        responseHeaders.set("Content-Disposition", "attachment; filename=\"" + encodedFileName + "\"; filename*=UTF-8''" + encodedFileName);
        responseHeaders.set("file-name", encodedFileName);

        return new ResponseEntity(resource, responseHeaders, HttpStatus.OK);
    }

    /**
     * Encodes a name by browser family, as detected from User-Agent. For Chrome, only characters
     * above '~' are percent-encoded one at a time, so 'a b가.txt' becomes 'a b%EA%B0%80.txt' with
     * the space kept. MSIE or Trident gets the whole name encoded, with %20 for spaces. For any
     * other browser, the UTF-8 bytes are reread as ISO-8859-1, so each byte becomes one header
     * character.
     */
    protected String fileNameEncoder(HttpServletRequest request, String fileName) throws UnsupportedEncodingException {
        String browser = request.getHeader("User-Agent");

        //파일 인코딩
        if (browser.contains("Chrome")) {
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < fileName.length(); i++) {
                char c = fileName.charAt(i);

                if (c > '~') {
                    sb.append(URLEncoder.encode("" + c, "UTF-8"));
                } else {
                    sb.append(c);
                }
            }

            fileName = sb.toString();
        } else if (browser.contains("MSIE") || browser.contains("Trident")) { //IE
            fileName = URLEncoder.encode(fileName, "UTF-8").replaceAll("\\+", "%20");
        } else {
            fileName = new String(fileName.getBytes("UTF-8"), "ISO-8859-1");
        }

        return fileName;
    }

    /**
     * 파일 목록 zip 다운로드
     *
     * @param ids    다운로드할 fileId List
     * @param response 응답 outputstream
     * @return {@code ResponseEntity<T> } 파일 다운로드
     */
    @PostMapping(value = "download/zip", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
    public ResponseEntity downloadZip(@FileIdParam(value="id", multiple = true, decrypt = true) List<String> ids, @FileNameParam String downloadFileName, HttpServletResponse response) throws Exception {
        // Without a supplied name, the default is the current time in the zip pattern plus .zip.
        if(downloadFileName == null) {
            downloadFileName = zipFileName.name() + ".zip";
        }

        String encodedFileName = URLEncoder.encode(downloadFileName, "UTF-8").replaceAll("\\+", "%20");

        FileList fileList = fileService.findDownloadList(ids);
        boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();

        HttpHeaders responseHeaders = new HttpHeaders();

        responseHeaders.set("Content-Type", mimeTypeUtil.mimeTypeForFileExtension("zip") + "; charset=UTF-8");
        responseHeaders.set("Content-Disposition", "attachment; filename=\"" + encodedFileName + "\"; filename*=UTF-8''" + encodedFileName);
        responseHeaders.set("file-name", encodedFileName);

        // Headers go on the servlet response directly because the items are written to its output
        // stream below, which can commit the response before the returned ResponseEntity is
        // handled.
        response.setHeader("Content-Type", responseHeaders.getFirst("Content-Type"));
        response.setHeader("Content-Disposition", responseHeaders.getFirst("Content-Disposition"));
        response.setHeader("file-name", responseHeaders.getFirst("file-name"));

        // FileList writes the found items into the response output stream, passing along the
        // configured in-memory flag.
        fileList.itemsToInputStream(isInMemoryStream,response.getOutputStream());

        return new ResponseEntity(responseHeaders, HttpStatus.OK);
    }

    /**
     * 파일 삭제
     *
     * @param ids 파일 고유 아이디 리스트
     * @return {@code ResponseEntity<T> } 파일 삭제 결과
     */
    @PostMapping(value = "delete/uploads")
    public ResponseEntity delete(@FileIdParam(value = "id", multiple = true, decrypt = true) List<String> ids) throws Exception {
        // Ids arrive as resolved by FileIdParam with decrypt set; success replies 200 with no
        // body, and any failure propagates.
        fileService.remove(ids);

        return new ResponseEntity(HttpStatus.OK);
    }
}
