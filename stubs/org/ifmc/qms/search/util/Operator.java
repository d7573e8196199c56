/* Stand-in for the org.ifmc.qms framework (not served by any registry): comparison operators of search criteria. */
package org.ifmc.qms.search.util;

public enum Operator {
	EQ, NE, GTE, LTE
}
