/*
 * Serves the file endpoints: listing a group, making image thumbnails, uploading, downloading one
 * file or a zip, and deleting. Each one delegates to FileService. Ids arrive encrypted. The
 * FileIdParam resolver decrypts them when decrypt=true; thumbnail.do decrypts its id from the body
 * itself. Content comes from the item's stream when the shared configuration enables in-memory
 * streaming or when the item's reference is "dbms"; otherwise it is read from the item's file on
 * disk.
 */
package renlanor.upload.web;

import com.google.common.base.Function;
import com.google.common.collect.Lists;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.coobird.thumbnailator.Thumbnails;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.jasypt.contrib.org.apache.commons.codec_1_3.binary.Base64;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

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

@RequestMapping("**/upload/**/")
@Controller
public class UploadController {

	@Inject
	FileService fileService ;

	@Inject
	MIMETypeUtil mimeTypeUtil ;

	@Inject
	FileDtoFactory fileDtoFactory ;

	@Inject
	FileItemEncryptor encryptor ;

	@Inject
	private RenlaNorUploadConfiguration renlaNorUploadConfiguration;

	/**
	 * Produces the default zip name; downloadZip appends .zip when the request gives no name.
	 */
	private Name zipFileName ;

	public UploadController() {
		zipFileName = new DateFormatName("yyyy-MM-dd_HH-mm-ss") ;
	}

	/**
	 * groupId is used as sent, not decrypted. Items are loaded without contents. Guava's
	 * Lists.transform returns a lazy view, so fileDtoFactory.create runs each time an element is
	 * read, such as during serialization.
	 */
	@RequestMapping(value="list.do", method=RequestMethod.POST)
	@ResponseBody
	public List<FileDto> list(@FileIdParam(value = "groupId", decrypt = false) String groupId
			) {

		FileList fileList = fileService.findListWithoutContents(groupId) ;

		return Lists.transform(fileList.getItems(), new Function<FileItem, FileDto>() {
			@Override
			public FileDto apply(FileItem input) {
				return fileDtoFactory.create(input);
			}
		});
	}

	@RequestMapping(value="thumbnail.do", method=RequestMethod.POST)
	@ResponseBody
	public Map<String, Object> thumbnail(@RequestBody Map<String, Object> param) throws Exception {

		Map<String, Object> resultMap = new HashMap<String, Object>();

		String id = (String)param.get("id");
		Integer width = (param.get("width") != null) ? ((Integer)param.get("width")) * 2 : null;
		Integer height = (param.get("height") != null) ? ((Integer)param.get("height")) * 2 : null;

		// The body is a plain map, not bound by FileIdParam, so the id is decrypted here before
		// the lookup.
		id = encryptor.decrypt(id);

		FileItem fileItem = fileService.findItem(id);

		// The MIME type comes from the extension alone. A type without "image" in it gets a
		// request_error entry instead of a thumbnail.
		String mimeType = mimeTypeUtil.mimeTypeForFileExtension(fileItem.getExtension()) ;

		String targetOutputFormatType = "PNG"; // 얻어지는 썸네일 이미지 타입
		boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();
		boolean isDBMS = fileItem.getReference().equalsIgnoreCase("dbms");
		InputStream is = null;

		if (mimeType.contains("image")) {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

			width   = (width != null) ? width : 100;
			height  = (height != null) ? height : 100;

			// Same source rule as download: the item's stream when in memory or stored in the
			// DBMS, otherwise the file on disk.
			if (isInMemoryStream || isDBMS) {
				is = fileItem.toInputStream();
			} else {
				is = FileUtils.openInputStream(fileItem.getFile());
			}

			try {
				// With keepAspectRatio the image fits inside the box: a 4000×2000 source in a
				// 200×200 box comes out 200×100.
				Thumbnails.of(is)
				.size(width, height)
				.keepAspectRatio(true)
				.outputFormat(targetOutputFormatType)
				.toOutputStream(outputStream);
			} finally {
				// The input stream is closed whether or not the thumbnail is made.
				IOUtils.closeQuietly(is);
			}

			// Builds a data URI such as data:image/png;base64,...; Base64 output is ASCII, so
			// decoding it as UTF-8 is exact.
			resultMap.put("thumbnail", "data:image/" + targetOutputFormatType.toLowerCase() + ";base64," + new String(Base64.encodeBase64( outputStream.toByteArray() ), "UTF-8"));
		}
		else
		{
			resultMap.put("request_error", "request file is not image");
		}

		return resultMap;
	}

	@RequestMapping("upload.do")
	public ResponseEntity upload(@FileItemParam FileItem fileItem) throws IOException, Exception {

		// The FileItemParam resolver builds the item from the request; after create, the answer is
		// 200 with no body.
		fileService.create(fileItem) ;

		return new ResponseEntity(HttpStatus.OK);
	}

	@RequestMapping(value = "download.do", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	public ResponseEntity<InputStreamResource> download(
			@FileIdParam(value = "id", decrypt = true) String id,
			@FileNameParam String downloadFileName,
			HttpServletRequest request
	) throws Exception {

		FileItem fileItem = fileService.findDownloadItem(id) ;
		// Without a requested name, the stored file name is used.
		downloadFileName = downloadFileName == null ? fileItem.getName() : downloadFileName ;
		// URLEncoder turns spaces into +, which is replaced with %20: "my file.txt" becomes
		// "my%20file.txt".
		String encodedFileName = URLEncoder.encode(downloadFileName, "UTF-8").replaceAll("\\+", "%20");

		boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();
		boolean isDBMS = fileItem.getReference().equalsIgnoreCase("dbms");

		InputStreamResource resource = null;

		if (isInMemoryStream || isDBMS) {
			resource = new InputStreamResource(fileItem.toInputStream());
		} else {
			resource = new InputStreamResource(FileUtils.openInputStream(fileItem.getFile()));
		}

		HttpHeaders responseHeaders = new HttpHeaders();
		// Content-Length comes from the stored size, so it must match the number of bytes the
		// stream yields.
		responseHeaders.set("Content-Length", String.valueOf(fileItem.getSize()));
		responseHeaders.set("Content-Type", mimeTypeUtil.mimeTypeForFileExtension(fileItem.getExtension()) + "; charset=UTF-8");
		// The same percent-encoded name goes in both filename and the RFC 5987 filename* form.
		responseHeaders.set("Content-Disposition", "attachment; filename=\"" + encodedFileName +"\"; filename*=UTF-8''"+encodedFileName);
		// A custom header that repeats the encoded name for clients that read headers directly.
		responseHeaders.set("file-name", encodedFileName);

		return new ResponseEntity<InputStreamResource>(resource, responseHeaders, HttpStatus.OK);
	}

	protected String fileNameEncoder(HttpServletRequest request, String fileName) throws UnsupportedEncodingException {

		// The encoding is chosen by the User-Agent substring: Chrome first, then MSIE or Trident,
		// then all others.
		String browser = request.getHeader("User-Agent");

		// 파일 인코딩
		if (browser.contains("Chrome")) {
			StringBuffer sb = new StringBuffer();
			char c;
			for (int i = 0; i < fileName.length(); i++) {
				c = fileName.charAt(i);
				// Characters above '~' (0x7E) are percent-encoded one by one while ASCII is kept:
				// "é.txt" becomes "%C3%A9.txt".
				if (c > '~') {
					sb.append(URLEncoder.encode("" + c, "UTF-8"));
				} else {
					sb.append(c);
				}
			}
			fileName = sb.toString();
		} else {
			if (browser.contains("MSIE") || browser.contains("Trident")) {

				// Encodes the whole name, with %20 for spaces, as the download endpoints do.
				fileName = URLEncoder.encode(fileName,"UTF-8").replaceAll("\\+", "%20");
			} else {
				// The UTF-8 bytes are reread as ISO-8859-1 characters, so a header written in
				// Latin-1 carries the original UTF-8 bytes.
				fileName = new String(fileName.getBytes("UTF-8"), "ISO-8859-1");
			}
		}

		return fileName;
	}

	@RequestMapping(value = "downloadZip.do", produces = MediaType.APPLICATION_OCTET_STREAM_VALUE)
	public ResponseEntity downloadZip(
			@FileIdParam(value = "id", multiple=true, decrypt=true) List<String> ids,
			@FileNameParam String downloadFileName,
			HttpServletResponse response
	) throws Exception {

		// The default name is the generated time stamp plus .zip.
		downloadFileName = downloadFileName == null ? zipFileName.name()+".zip" : downloadFileName ;
		String encodedFileName = URLEncoder.encode(downloadFileName, "UTF-8").replaceAll("\\+", "%20");

		FileList fileList = fileService.findDownloadList(ids) ;

		boolean isInMemoryStream = renlaNorUploadConfiguration.getIsInMemoryStream();

		HttpHeaders responseHeaders = new HttpHeaders();
		responseHeaders.set("Content-Type", mimeTypeUtil.mimeTypeForFileExtension("zip") + "; charset=UTF-8");
		responseHeaders.set("Content-Disposition", "attachment; filename=\"" + encodedFileName +"\"; filename*=UTF-8''"+encodedFileName);
		responseHeaders.set("file-name", encodedFileName);
		// Headers go onto the servlet response before the body is written, because writing the
		// output stream commits the response and later headers are lost.
		response.setHeader("Content-Type", responseHeaders.getFirst("Content-Type"));
		response.setHeader("Content-Disposition", responseHeaders.getFirst("Content-Disposition"));
		response.setHeader("file-name", responseHeaders.getFirst("file-name"));

		// The zip is streamed straight into the response; the in-memory flag tells FileList where
		// to read each item's contents from.
		fileList.itemsToInputStream(isInMemoryStream, response.getOutputStream());

		// The body has already been written, so this entity only carries the status and headers.
		return new ResponseEntity<Void>(responseHeaders, HttpStatus.OK);

	}

	@RequestMapping("delete.do")
	public ResponseEntity delete(@FileIdParam(value="id", multiple=true, decrypt=true) List<String> ids) throws Exception {

		// The ids arrive already decrypted. After removal, the answer is 200 with no body.
		fileService.remove(ids) ;

		return new ResponseEntity(HttpStatus.OK);
	}


}
