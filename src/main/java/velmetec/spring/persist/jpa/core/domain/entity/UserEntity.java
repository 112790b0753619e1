/*
 * Maps one row of the USR table to a user id and name; the id is tenId plus usrId, returned by
 * getId as a new Key whose equality covers both fields through BaseKey.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * A user of a tenant, as the download log shows it.
 */
@Entity
@IdClass(UserEntity.Key.class)
@Table(name = "USR")
public class UserEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Id
	private String usrId;

	private String usrNm;

	/**
	 * Left for JPA, which needs a no-argument constructor to build loaded rows.
	 */
	protected UserEntity() {

	}

	@Override
	public Key getId() {
		return new Key(getTenId(), usrId);
	}

	public static class Key extends BaseKey {

		private static final long serialVersionUID = 1L;

		private String tenId;
		private String usrId;

		protected Key() {

		}

		public Key(String tenId, String usrId) {
			this.tenId = tenId;
			this.usrId = usrId;
		}
	}
}
