/*
 * Maps one row of the MENU table to a menu name whose identity is tenId, menuCd and langCcd
 * together; getId assembles that triple into a fresh Key on each call.
 */
package velmetec.spring.persist.jpa.core.domain.entity;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.IdClass;
import javax.persistence.Table;

import velmetec.spring.persist.jpa.core.domain.entity.key.BaseKey;

/**
 * A menu of a tenant, named once per language (Locale.toString, e.g. "ko_KR").
 */
@Entity
@IdClass(MenuEntity.Key.class)
@Table(name = "MENU")
public class MenuEntity extends BaseEntity {

	private static final long serialVersionUID = 1L;

	@Id
	private String menuCd;

	@Id
	private String langCcd;

	private String menuNm;

	protected MenuEntity() {

	}

	@Override
	public Key getId() {
		// Compare ids with equals, never ==: BaseKey compares every field of the Key reflectively.
		return new Key(getTenId(), menuCd, langCcd);
	}

	public static class Key extends BaseKey {

		private static final long serialVersionUID = 1L;

		private String tenId;
		private String menuCd;
		private String langCcd;

		protected Key() {

		}

		public Key(String tenId, String menuCd, String langCcd) {
			this.tenId = tenId;
			this.menuCd = menuCd;
			this.langCcd = langCcd;
		}
	}
}
