/* Stand-in for the org.ifmc.qms framework (not served by any registry): a sort order of a criteria query. */
package org.ifmc.qms.hibernate.dao;

public class Order {

	private final org.hibernate.criterion.Order order;

	private Order(org.hibernate.criterion.Order order) {
		this.order = order;
	}

	/** @return an ascending order on the property */
	public static Order asc(String property) {
		return new Order(org.hibernate.criterion.Order.asc(property));
	}

	/** @return the Hibernate order */
	public org.hibernate.criterion.Order getOrder() {
		return order;
	}
}
