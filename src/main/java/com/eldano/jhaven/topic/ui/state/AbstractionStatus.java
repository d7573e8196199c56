package com.eldano.jhaven.topic.ui.state;

import java.util.Arrays;
import java.util.List;

/**
 * The statuses of an assessment, as Topic.status holds them.
 */
public enum AbstractionStatus {
	INCOMPLETE, COMPLETE, LOCKED, EXPORTED;

	/**
	 * @return all assessment statuses
	 */
	public static List<AbstractionStatus> getStatus() {
		return Arrays.asList(values());
	}
}
