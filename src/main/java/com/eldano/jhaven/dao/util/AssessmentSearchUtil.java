package com.eldano.jhaven.dao.util;

import com.eldano.jhaven.dao.Activator;
import com.eldano.jhaven.dao.dt.Topic;
import com.eldano.jhaven.dao.dt.TopicLT;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.hibernate.Criteria;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.search.util.SearchCriteria;
import org.ifmc.qms.util.LogUtils;

/**
 * Searches the assessments (Topic) that match all of the given search criteria.
 */
public class AssessmentSearchUtil {

	private SearchCriteria[] criteria;
	private boolean fullSearch;
	private int blockCount;
	private String subText = "";

	/**
	 * @param searchArea
	 *            not used
	 */
	public AssessmentSearchUtil(SearchCriteria[] criteria, Object searchArea) {
		this.criteria = criteria;
	}

	/**
	 * Runs the search; a full search reads the assessments in blocks of the block count.
	 * 
	 * @param shell
	 *            not used: the query runs directly
	 * @return the matching assessments
	 */
	@SuppressWarnings("unchecked")
	public List<TopicLT> start(Shell shell) throws SearchException {
		List<TopicLT> result = new ArrayList<TopicLT>();
		try {
			Activator.getDefault().inTransaction(session -> {
				Criteria c = session.createCriteria(Topic.class).addOrder(Order.asc("id"));
				for (SearchCriteria sc : criteria)
					c.add(restriction(sc));
				List<Topic> block;
				do {
					if (fullSearch)
						c.setFirstResult(result.size()).setMaxResults(blockCount);
					block = c.list();
					for (Topic t : block)
						result.add(new TopicLT(t));
					LogUtils.log("Assessment search" + subText + ": " + result.size() + " found", "AssessmentSearchUtil");
				} while (fullSearch && block.size() == blockCount);
				return result;
			});
		} catch (Exception e) {
			throw new SearchException("Assessment search failed", e);
		}
		return result;
	}

	/**
	 * Display type 4 values are a String[4] whose [3] is the id of the associated entity;
	 * other values (display type 3: a Date) are compared as they are.
	 */
	private static Criterion restriction(SearchCriteria sc) {
		String field = sc.getFieldName();
		Object value = sc.getValue();
		if (sc.getDisplayType() == 4) {
			field += ".id";
			value = ((String[]) value)[3];
		}
		return switch (sc.getOp()) {
		case NE -> Restrictions.ne(field, value);
		case GTE -> Restrictions.ge(field, value);
		case LTE -> Restrictions.le(field, value);
		default -> Restrictions.eq(field, value);
		};
	}

	public void setFullSearch(boolean fullSearch) {
		this.fullSearch = fullSearch;
	}

	public void setBlockCount(int blockCount) {
		this.blockCount = blockCount;
	}

	/**
	 * @param subText
	 *            text added to the progress message
	 */
	public void setSubText(String subText) {
		this.subText = subText;
	}
}
