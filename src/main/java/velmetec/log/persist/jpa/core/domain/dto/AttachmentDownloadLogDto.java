package velmetec.log.persist.jpa.core.domain.dto;

import java.util.Date;

/**
 * A row of the download log as an admin reads it, with the user's and the menu's names.
 */
public class AttachmentDownloadLogDto {

	private String athfNm;
	private Date reqDttm;
	private String menuCd;
	private String menuNm;
	private String origAthfNm;
	private String usrId;
	private String usrNm;
	private String usrTypCcd;
	private String reqrIp;
	private long athfSize;

	public String getAthfNm() {
		return athfNm;
	}

	public Date getReqDttm() {
		return reqDttm;
	}

	public String getMenuCd() {
		return menuCd;
	}

	public String getMenuNm() {
		return menuNm;
	}

	public String getOrigAthfNm() {
		return origAthfNm;
	}

	public String getUsrId() {
		return usrId;
	}

	public String getUsrNm() {
		return usrNm;
	}

	public String getUsrTypCcd() {
		return usrTypCcd;
	}

	public String getReqrIp() {
		return reqrIp;
	}

	public long getAthfSize() {
		return athfSize;
	}
}
