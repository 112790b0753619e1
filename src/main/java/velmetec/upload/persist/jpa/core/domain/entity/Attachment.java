/*
 * JPA entity mapping one row of the attachment table: a file's uuid, group uuid, original and
 * stored names, path, size, raw bytes and a sort value. Its key combines the tenant id inherited
 * from the base entity with the file uuid, through the composite key class. The public constructor
 * creates records, update changes group, name and path, and remove marks the status instead of
 * deleting the row.
 */
package velmetec.upload.persist.jpa.core.domain.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Lob;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.BaseEntity;
import velmetec.upload.persist.jpa.core.domain.entity.constant.UploadConst;
import velmetec.upload.persist.jpa.core.domain.entity.key.Attachment_PK;

@Entity
@IdClass(Attachment_PK.class)
@Table(name = UploadConst.ATHF_TABLE)
public class Attachment extends BaseEntity {

	private static final long serialVersionUID = -1998998367664794044L;

	@Id
	@Column(name = UploadConst.ATHF_UUID_COLUMN)
	private String athfUuid;

	@Column(name = UploadConst.ATHG_UUID_COLUMN)
	private String athgUuid;

	@Column(name = UploadConst.ATHF_ORIG_NM_COLUMN)
	private String athfOrigNm;

	@Column(name = UploadConst.ATHF_NM_COLUMN)
	private String athfNm;

	@Column(name = UploadConst.ATHF_PATH_COLUMN)
	private String athfPath;

	@Column(name = UploadConst.ATHF_SIZE_COLUMN)
	private long athfSize;

	@Lob
	@Column(name = UploadConst.ATHF_ORIG_DAT_COLUMN)
	private byte[] athfOrigDat;

	@Column(name = UploadConst.SORT_COLUMN)
	private int sort;

	/**
	 * Builds a new key on every call from the inherited tenant id and this file's uuid, so the key
	 * always reflects the current field values.
	 */
	@Override
	public Attachment_PK getId() {
		return new Attachment_PK(getTenId(), this.athfUuid);
	}

	protected Attachment() {

	}

	public Attachment(String athfUuid, String athgUuid, String athfOrigNm, String athfPath, long athfSize, byte[] athfOrigDat) {
		this.athfUuid = athfUuid;
		// The stored name starts out equal to the uuid, and update never changes it.
		this.athfNm = athfUuid;
		this.athgUuid = athgUuid;
		this.athfOrigNm = athfOrigNm;
		this.athfPath = athfPath;
		this.athfSize = athfSize;
		this.athfOrigDat = athfOrigDat;
		// New records get sort value 0, and no method here changes it.
		this.sort = 0;
	}

	/**
	 * Uuid, stored name, size and bytes stay as they were.
	 */
	public void update(String athgUuid, String athfOrigNm, String athfPath) {
		this.athgUuid = athgUuid;
		this.athfOrigNm = athfOrigNm;
		this.athfPath = athfPath;
	}

	/**
	 * Sets status "D" through the base class and keeps the row. The repository's StsNot queries
	 * can then hide it when they are passed that value.
	 */
	public void remove() {
		updateSts("D");
	}

	// Getters ====================================================================================================================================================================================
	public String getAthfUuid() {
		return athfUuid;
	}

	public String getAthgUuid() {
		return athgUuid;
	}

	public String getAthfOrigNm() {
		return athfOrigNm;
	}

	public String getAthfNm() {
		return athfNm;
	}

	public String getAthfPath() {
		return athfPath;
	}

	public long getAthfSize() {
		return athfSize;
	}

	public byte[] getAthfOrigDat() {
		return athfOrigDat;
	}

	public int getSort() {
		return sort;
	}

}
