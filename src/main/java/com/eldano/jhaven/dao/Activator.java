package com.eldano.jhaven.dao;

import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.function.Function;

import org.h2.tools.RunScript;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.boot.model.naming.CamelCaseToUnderscoresNamingStrategy;
import org.hibernate.cfg.Configuration;
import org.ifmc.qms.hibernate.HibernateException;

/**
 * The data plug-in: holds the application's one Hibernate SessionFactory, built from hibernate.cfg.xml and
 * the settings jhaven.db.url, jhaven.db.user and jhaven.db.password; tables and columns are the snake_case
 * of the entities' class and field names. When the setting jhaven.db.import names an SQL file, that file
 * is run on the database right after the SessionFactory is built.
 */
public class Activator {

	private static final Activator plugin = new Activator();

	private SessionFactory sessionFactory;

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * @return the SessionFactory, built on the first call
	 * @throws HibernateException when the database cannot be opened
	 */
	public synchronized SessionFactory getSessionFactory() throws HibernateException {
		if (sessionFactory == null) {
			String url = System.getProperty("jhaven.db.url",
					"jdbc:h2:file:" + System.getProperty("user.home") + "/.jhaven/jhaven");
			String user = System.getProperty("jhaven.db.user", "sa");
			String password = System.getProperty("jhaven.db.password", "");
			String script = System.getProperty("jhaven.db.import");
			SessionFactory factory = null;
			try {
				Configuration cfg = new Configuration().configure();
				cfg.setPhysicalNamingStrategy(new CamelCaseToUnderscoresNamingStrategy());
				factory = cfg.setProperty("hibernate.connection.url", url)
						.setProperty("hibernate.connection.username", user)
						.setProperty("hibernate.connection.password", password)
						.buildSessionFactory();
				if (script != null)
					try (Connection c = DriverManager.getConnection(url, user, password)) {
						RunScript.execute(c, Files.newBufferedReader(Path.of(script)));
					}
			} catch (Exception e) {
				if (factory != null)
					factory.close();
				throw new HibernateException("Cannot open the database " + url, e);
			}
			sessionFactory = factory;
		}
		return sessionFactory;
	}

	/**
	 * Runs the work in a transaction of the thread's current session: commits it, or rolls it back when the
	 * work fails. The objects the work returns are detached.
	 *
	 * @return what the work returns
	 * @throws HibernateException when the database cannot be opened
	 */
	public <R> R inTransaction(Function<Session, R> work) throws HibernateException {
		Session session = getSessionFactory().getCurrentSession();
		Transaction tx = session.beginTransaction();
		try {
			R result = work.apply(session);
			tx.commit();
			return result;
		} catch (RuntimeException e) {
			if (tx.isActive())
				tx.rollback();
			throw e;
		}
	}
}
