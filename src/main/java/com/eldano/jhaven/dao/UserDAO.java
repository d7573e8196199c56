/*
 * Binds BaseDAO to the User entity; all queries are inherited.
 */
package com.eldano.jhaven.dao;

import com.eldano.jhaven.dao.dt.User;

/**
 * Reads User rows.
 */
public class UserDAO extends BaseDAO<User> {

	public UserDAO() {
		super(User.class);
	}
}
