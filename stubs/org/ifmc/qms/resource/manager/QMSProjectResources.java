/* Stand-in for the org.ifmc.qms framework (not served by any registry): the loaded definition of one topic. */
package org.ifmc.qms.resource.manager;

import org.ifmc.qms.topic.Topic;

public class QMSProjectResources {

	private final Topic topic;

	public QMSProjectResources(Topic topic) {
		this.topic = topic;
	}

	public Topic getTopic() {
		return topic;
	}
}
