/* Stand-in for the org.ifmc.qms framework (not served by any registry): a time period, the topic definition and version in force from its start to its end date. */
package org.ifmc.qms.project;

import javax.xml.datatype.XMLGregorianCalendar;

public class TimePeriod {

	private final String topic;

	private final String version;

	private final XMLGregorianCalendar startDate;

	private final XMLGregorianCalendar endDate;

	public TimePeriod(String topic, String version, XMLGregorianCalendar startDate, XMLGregorianCalendar endDate) {
		this.topic = topic;
		this.version = version;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/** @return the name of the topic definition in force */
	public String getTopic() {
		return topic;
	}

	public String getVersion() {
		return version;
	}

	/** @return the first day (an EMF XMLCalendar) */
	public XMLGregorianCalendar getStartDate() {
		return startDate;
	}

	/** @return the last day (an EMF XMLCalendar) */
	public XMLGregorianCalendar getEndDate() {
		return endDate;
	}
}
