package com.eldano.jhaven.dao;

import java.util.List;
import java.util.function.Function;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.hibernate.dao.CriteriaQuery;

/**
 * The work all DAOs share: each call runs in its own transaction (Activator.inTransaction), so the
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
	 * @param id the row's id (for an entity with a numeric id, the number as text)
	 * @return the row, or null when there is none
	 */
	public T find(String id) throws SearchException {
		// The id arrives as text and is parsed to Long only when the entity's id type is Long. A
		// non-numeric id for such an entity throws inside the transaction, so it comes back as a
		// SearchException.
		return run(session -> session.get(type,
				session.getMetamodel().entity(type).getIdType().getJavaType() == Long.class ? Long.valueOf(id) : id));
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

	/**
	 * Every exception from the work, checked or not, becomes a SearchException naming the entity
	 * type, with the original as its cause.
	 */
	private <R> R run(Function<Session, R> work) throws SearchException {
		try {
			return Activator.getDefault().inTransaction(work);
		} catch (Exception e) {
			throw new SearchException("Search on " + type.getSimpleName() + " failed", e);
		}
	}
}
