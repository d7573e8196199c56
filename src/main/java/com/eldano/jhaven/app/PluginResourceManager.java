package com.eldano.jhaven.app;

import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.ifmc.qms.datamodel.Category;
import org.ifmc.qms.datamodel.Display;
import org.ifmc.qms.datamodel.Model;
import org.ifmc.qms.datamodel.Question;
import org.ifmc.qms.project.TimePeriod;
import org.ifmc.qms.resource.manager.QMSProjectResources;
import org.ifmc.qms.topic.Topic;
import org.ifmc.qms.util.ProjectUtils;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Loads the assessment definitions: definitions/NAME.xml on the class path holds the categories of the topic
 * or data model NAME, each with its questions.
 */
public class PluginResourceManager {

	/**
	 * @param topicName the assessment's name
	 * @param start the first day of the time period
	 * @param end the last day of the time period
	 * @return the topic definition that the time period names, as topicName of the period's version; null when no
	 *         period has these days
	 */
	public QMSProjectResources loadTopicResources(String topicName, Date start, Date end) {
		for (TimePeriod tp : ProjectUtils.getTimePeriodsForCurrentProject(APPPlugin.appName())) {
			if (((XMLCalendar) tp.getStartDate()).getDate().equals(start) && ((XMLCalendar) tp.getEndDate()).getDate().equals(end)) {
				Topic topic = new Topic(topicName, tp.getVersion());
				read(tp.getTopic(), topic.getCategory());
				return new QMSProjectResources(topic);
			}
		}
		return null;
	}

	/**
	 * @param name the definition's name
	 * @return the definition of that name, whatever the time period
	 */
	public QMSProjectResources loadModelResources(String name) {
		Topic topic = new Topic(name, null);
		read(name, topic.getCategory());
		return new QMSProjectResources(topic);
	}

	/**
	 * @param entry the project's entry for the data model
	 * @return the data model it names
	 */
	public Model loadModel(org.ifmc.qms.project.Model entry) {
		Model model = new Model();
		read(entry.getName(), model.getCategory());
		return model;
	}

	/** Adds the categories of definitions/NAME.xml, with their questions, to the list. */
	private static void read(String name, EList<Category> categories) {
		try (InputStream in = PluginResourceManager.class.getResourceAsStream("/definitions/" + name + ".xml")) {
			NodeList cats = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("category");
			for (int i = 0; i < cats.getLength(); i++) {
				Element c = (Element) cats.item(i);
				Category category = new Category(c.getAttribute("description"), Boolean.parseBoolean(c.getAttribute("hidden")));
				NodeList questions = c.getElementsByTagName("question");
				for (int j = 0; j < questions.getLength(); j++) {
					Element q = (Element) questions.item(j);
					category.getQuestion().add(new Question(q.getAttribute("name"), q.getAttribute("shortdescription"),
							q.getAttribute("description"), Display.valueOf(q.getAttribute("display")), Boolean.parseBoolean(q.getAttribute("hidden"))));
				}
				categories.add(category);
			}
		} catch (Exception e) {
			throw new IllegalStateException("cannot read the definition " + name, e);
		}
	}
}
