/* Stand-in for the org.ifmc.qms framework (not served by any registry): picks a topic's shown categories and questions, names the assessment-determination model. */
package org.ifmc.qms.topic.util;

import java.util.List;
import java.util.stream.Collectors;

import org.ifmc.qms.datamodel.Category;
import org.ifmc.qms.datamodel.Question;
import org.ifmc.qms.topic.Topic;

public class DataModelUtil {

	/** @return the topic's categories that are not hidden */
	public static List<Category> hideCategories(Topic topic) {
		return topic.getCategory().stream().filter(c -> !c.isHidden()).collect(Collectors.toList());
	}

	/** @return the category's questions that are not hidden */
	public static List<Question> hideQuestions(Category category) {
		return category.getQuestion().stream().filter(q -> !q.isHidden()).collect(Collectors.toList());
	}

	/** @return the name of the project's assessment-determination model for the version (no swing-bed variant here) */
	public static String getAssessmentDeterminationXMLName(String version, boolean swingBed) {
		return "AssessmentDetermination_" + version;
	}
}
