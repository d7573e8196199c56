/* Stand-in for the org.ifmc.qms framework (not served by any registry): collects criteria and orders for a Hibernate Criteria. */
package org.ifmc.qms.hibernate.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;

public class CriteriaQuery {

	private final List<Criterion> criteria = new ArrayList<Criterion>();
	private final List<Order> orders = new ArrayList<Order>();

	public void add(Criterion criterion) {
		criteria.add(criterion);
	}

	public void add(Criterion[] criterions) {
		criteria.addAll(Arrays.asList(criterions));
	}

	public void add(Order order) {
		orders.add(order);
	}

	/** Adds the criteria and orders to the Hibernate criteria. */
	public void apply(Criteria target) {
		criteria.forEach(target::add);
		orders.forEach(o -> target.addOrder(o.getOrder()));
	}
}
