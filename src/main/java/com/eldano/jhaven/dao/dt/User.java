package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

/**
 * A user of jHAVEN: role "ADMIN", "DATAENTRY" or "DEFAULT"; the system administrator has no agency.
 */
@Entity
@Table(name = "users")
public class User {

	@Id
	private String id;
	private String name;
	private String role;
	@ManyToOne
	private Provider provider;

	public String getId() {
		return id;
	}

	public String getRole() {
		return role;
	}

	public Provider getProvider() {
		return provider;
	}
}
