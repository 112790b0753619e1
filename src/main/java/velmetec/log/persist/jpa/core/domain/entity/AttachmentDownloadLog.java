/*
 * Maps one row of the download-log table; it is filled once through the full constructor and
 * exposes no setters. Its composite key joins the tenant inherited from BaseEntity with the log id
 * and the file name.
 */
package velmetec.log.persist.jpa.core.domain.entity;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;
import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * One download of one attachment: who, from where, through which controller and menu, and the
 * file name as it was logged. A zip download logs each of its files under the one log id.
 */
@Entity
@IdClass(AttachmentDownloadLog.Key.class)
@Table(name = "ATHF_DWLD_LOG")
public class AttachmentDownloadLog extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * With athfNm and the inherited tenId it forms the key; under IdClass, Key must declare fields
	 * with these same names and types.
	 */
	@Id
	private String logId;

	private String usrId;

	private String usrTypCcd;

	private String coCd;

	private String ctrlCls;

	private String mthdNm;

	private String menuCd;

	@Temporal(TemporalType.TIMESTAMP)
	private Date reqDttm;

	private String reqrIp;

	/**
	 * Because it is part of the key, each file name can appear only once per log id and tenant.
	 */
	@Id
	private String athfNm;

	private String origAthfNm;

	private long athfSize;

	/**
	 * Only for JPA, which needs a no-argument constructor to load rows.
	 */
	protected AttachmentDownloadLog() {

	}

	public AttachmentDownloadLog(String logId, String usrId, String usrTypCcd, String coCd, String ctrlCls,
			String mthdNm, String menuCd, Date reqDttm, String reqrIp, String athfNm, String origAthfNm, long athfSize) {
		this.logId = logId;
		this.usrId = usrId;
		this.usrTypCcd = usrTypCcd;
		this.coCd = coCd;
		this.ctrlCls = ctrlCls;
		this.mthdNm = mthdNm;
		this.menuCd = menuCd;
		this.reqDttm = reqDttm;
		this.reqrIp = reqrIp;
		this.athfNm = athfNm;
		this.origAthfNm = origAthfNm;
		this.athfSize = athfSize;
	}

	@Override
	public Key getId() {
		// Built anew on each call from the current fields, so before persist stamps the tenant,
		// the key's tenant is null.
		return new Key(getTenId(), logId, athfNm);
	}

	public static class Key extends BaseKey {

		private static final long serialVersionUID = 1L;

		private String tenId;
		private String logId;
		private String athfNm;

		protected Key() {

		}

		/**
		 * Field order is tenant, log id, file name.
		 */
		public Key(String tenId, String logId, String athfNm) {
			this.tenId = tenId;
			this.logId = logId;
			this.athfNm = athfNm;
		}
	}
}
