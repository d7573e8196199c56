/*
 * Holds the two question lists built by ReportUtil: measure questions taken from the topic's
 * categories and assessment-determination questions taken from the loaded model. The setters store
 * the given list references as they are.
 */
package com.eldano.jhaven.report.util;

import com.eldano.jhaven.dao.dt.ReportAssDeterQuestions;
import com.eldano.jhaven.dao.dt.ReportMeasureQuestions;

import java.util.List;

public class ReportQuestionInfo {
	
	/**
	 * Measure question rows, one per visible question of the topic.
	 */
	private List<ReportMeasureQuestions> reportMeasureList;
	/**
	 * Assessment-determination question rows, one per question of the matched model.
	 */
	private List<ReportAssDeterQuestions> reportAssDeterList;

	/**
	 * @return the reportMeasureList
	 */
	public List<ReportMeasureQuestions> getReportMeasureList() {
		return reportMeasureList;
	}
	/**
	 * @param reportMeasureList the reportMeasureList to set
	 */
	public void setReportMeasureList(
			List<ReportMeasureQuestions> reportMeasureList) {
		this.reportMeasureList = reportMeasureList;
	}
	/**
	 * @return the reportAssDeterList
	 */
	public List<ReportAssDeterQuestions> getReportAssDeterList() {
		return reportAssDeterList;
	}
	/**
	 * @param reportAssDeterList the reportAssDeterList to set
	 */
	public void setReportAssDeterList(
			List<ReportAssDeterQuestions> reportAssDeterList) {
		this.reportAssDeterList = reportAssDeterList;
	}


}
