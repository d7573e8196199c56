/* Stand-in for the org.ifmc.qms framework (not served by any registry): what the report viewer shows (design, parameters, data). */
package org.ifmc.qms.report.ui.views;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.SessionFactory;

import net.sf.jasperreports.engine.JRDataSource;

public class ReportViewerModel {

	private JRDataSource jrDataSource;
	private Map<String, Object> parameterMap;
	private String completeReportName;
	private String partName;

	public JRDataSource getJrDataSource() {
		return jrDataSource;
	}

	public void setJrDataSource(JRDataSource jrDataSource) {
		this.jrDataSource = jrDataSource;
	}

	/** The reports here fill from their data sources, so the session factory is not kept. */
	public void setSessionFactory(SessionFactory sessionFactory) {
	}

	public Map<String, Object> getParameterMap() {
		return parameterMap;
	}

	/** Takes the report parameters (a Map<String,String> or a Map<String,Object>). */
	public void setParameterMap(Map<String, ?> parameterMap) {
		this.parameterMap = new HashMap<String, Object>(parameterMap);
	}

	/** @return the compiled report, "platform:/plugin/com.eldano.jhaven.report/reports/&lt;name&gt;.jasper" */
	public String getCompleteReportName() {
		return completeReportName;
	}

	public void setCompleteReportName(String completeReportName) {
		this.completeReportName = completeReportName;
	}

	public String getPartName() {
		return partName;
	}

	public void setPartName(String partName) {
		this.partName = partName;
	}
}
