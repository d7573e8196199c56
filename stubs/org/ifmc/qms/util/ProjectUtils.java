/* Stand-in for the org.ifmc.qms framework (not served by any registry): reads the project (time periods, models) from definitions/project.xml and finds a topic's time period. */
package org.ifmc.qms.util;

import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.ifmc.qms.project.Model;
import org.ifmc.qms.project.Project;
import org.ifmc.qms.project.TimePeriod;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * One project per process. Every assessment of it (whatever its name) is the topic that the time periods name.
 */
public class ProjectUtils {

	private static Project project;

	/** @return the project, read once from definitions/project.xml on the class path */
	public static synchronized Project getProject() {
		if (project == null) {
			Project p = new Project();
			try (InputStream in = ProjectUtils.class.getResourceAsStream("/definitions/project.xml")) {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
				NodeList periods = root.getElementsByTagName("period");
				for (int i = 0; i < periods.getLength(); i++) {
					Element e = (Element) periods.item(i);
					p.getTimePeriod().add(new TimePeriod(e.getAttribute("topic"), e.getAttribute("version"),
							new XMLCalendar(e.getAttribute("start"), XMLCalendar.DATE), new XMLCalendar(e.getAttribute("end"), XMLCalendar.DATE)));
				}
				NodeList models = root.getElementsByTagName("model");
				for (int i = 0; i < models.getLength(); i++) {
					p.getModel().add(new Model(((Element) models.item(i)).getAttribute("name")));
				}
			} catch (Exception e) {
				throw new IllegalStateException("cannot read definitions/project.xml", e);
			}
			project = p;
		}
		return project;
	}

	/** @return the project's time periods (one project, whatever the application) */
	public static EList<TimePeriod> getTimePeriodsForCurrentProject(String app) {
		return getProject().getTimePeriod();
	}

	/** @return the first time period whose days (start and end included) hold the date, or null */
	public static TimePeriod getTimePeriodForSelectedTopic(String app, String topic, Date date) {
		String day = DateUtils.getDate(date, "yyyy-MM-dd");
		for (TimePeriod tp : getTimePeriodsForCurrentProject(app)) {
			if (tp.getStartDate().toXMLFormat().compareTo(day) <= 0 && day.compareTo(tp.getEndDate().toXMLFormat()) <= 0) {
				return tp;
			}
		}
		return null;
	}

	/** @return the first time period of the version, or null */
	public static TimePeriod getTimePeriodForSelectedTopic(String app, String topic, String version) {
		for (TimePeriod tp : getTimePeriodsForCurrentProject(app)) {
			if (tp.getVersion().equals(version)) {
				return tp;
			}
		}
		return null;
	}
}
