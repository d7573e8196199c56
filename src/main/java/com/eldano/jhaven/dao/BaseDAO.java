package com.eldano.jhaven.dao;

import java.util.List;
import java.util.function.Function;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.Transaction;
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.hibernate.dao.CriteriaQuery;

/**
 * The work all DAOs share: each call runs in its own transaction of the thread's current session, so the
 * objects it returns are detached.
 *
 * @param <T> the entity
 */
public abstract class BaseDAO<T> {

	private final Class<T> type;

	protected BaseDAO(Class<T> type) {
		this.type = type;
	}

	/**
	 * @param id the row's id
	 * @return the row, or null when there is none
	 */
	public T find(String id) throws SearchException {
		return run(session -> session.get(type, id));
	}

	/**
	 * @param cq the criteria and orders to apply
	 * @return the rows that match
	 */
	@SuppressWarnings({ "unchecked", "deprecation" })
	public List<T> find(CriteriaQuery cq) throws SearchException {
		return run(session -> {
			Criteria criteria = session.createCriteria(type);
			cq.apply(criteria);
			return criteria.list();
		});
	}

	private <R> R run(Function<Session, R> work) throws SearchException {
		Transaction tx = null;
		try {
			Session session = Activator.getDefault().getSessionFactory().getCurrentSession();
			tx = session.beginTransaction();
			R result = work.apply(session);
			tx.commit();
			return result;
		} catch (Exception e) {
			if (tx != null && tx.isActive())
				tx.rollback();
			throw new SearchException("Search on " + type.getSimpleName() + " failed", e);
		}
	}
}
