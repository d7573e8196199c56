/*
 * Builds report question lists for one stored assessment. It loads the topic record by id and
 * picks a time period by target date and version, with fallbacks. It then loads the topic
 * resources and deletes the current user's stored report question rows. Finally it finds the
 * assessment-determination model for the topic version and turns the visible topic questions and
 * all model questions into a ReportQuestionInfo. The static commonManager is assigned while
 * resources are loaded, so that loading must happen before the delete calls that use it.
 */
package com.eldano.jhaven.report.util;

import com.eldano.jhaven.app.APPPlugin;
import com.eldano.jhaven.app.PluginResourceManager;
import com.eldano.jhaven.dao.Activator;
import com.eldano.jhaven.dao.TopicDAO;
import com.eldano.jhaven.dao.dt.Provider;
import com.eldano.jhaven.dao.dt.ReportAssDeterQuestions;
import com.eldano.jhaven.dao.dt.ReportMeasureQuestions;
import com.eldano.jhaven.dao.dt.Topic;
import com.eldano.jhaven.dao.dt.User;
import com.eldano.jhaven.dao.util.CommonManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.xml.type.internal.XMLCalendar;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.ifmc.qms.datamodel.Category;
import org.ifmc.qms.datamodel.Model;
import org.ifmc.qms.datamodel.Question;
import org.ifmc.qms.hibernate.HibernateException;
import org.ifmc.qms.hibernate.PersistenceException;
import org.ifmc.qms.hibernate.SearchException;
import org.ifmc.qms.hibernate.dao.CriteriaQuery;
import org.ifmc.qms.project.Project;
import org.ifmc.qms.project.TimePeriod;
import org.ifmc.qms.resource.manager.QMSProjectResources;
import org.ifmc.qms.session.ISession;
import org.ifmc.qms.session.SessionManager;
import org.ifmc.qms.topic.util.DataModelUtil;
import org.ifmc.qms.util.LogUtils;
import org.ifmc.qms.util.PerspectiveUtils;
import org.ifmc.qms.util.ProjectUtils;

/**
 * PVF Report Util
 *
 */
public class ReportUtil
 {
 
	/**
	 * Shared static manager, replaced by each resource-loading call; the delete calls in
	 * createReportQuestions_withoutTable depend on it having been set by getProjectResources.
	 */
	private static CommonManager commonManager;

	public static SessionFactory getSessionFactory()
			throws HibernateException {
		return Activator.getDefault().getSessionFactory();
	}
			 
			 /**
			  * Queries topics by id and returns the first match; no match or a SearchException
			  * gives null.
			  */
			 private static Topic getTopic(String topicId) {
				  //call to populate TOPIC record
				  LogUtils.log("topicId is: " + topicId, "pvw");
		          CriteriaQuery cq = new CriteriaQuery();
				  Topic abs = null;
		          TopicDAO topicDAO=new TopicDAO();
		          cq.add(new Criterion[] {Restrictions.eq("id", topicId)});
		          try {		        	  
		        	  List<Topic> topics=topicDAO.find(cq);
		        	  if (!topics.isEmpty())
		        		  abs=topics.get(0);
				  } catch (SearchException e1) {
					e1.printStackTrace();
				  }
				  return abs;
	 }

	 private static QMSProjectResources getProjectResources(TimePeriod tp, String topicName, Date admitDate) {
	        
			QMSProjectResources pr=null;
			
			// The period's start and end dates are cast to XMLCalendar, so the time period must
			// supply that type.
			Date startDate=((XMLCalendar)tp.getStartDate()).getDate();
			Date endDate=((XMLCalendar)tp.getEndDate()).getDate();
			PluginResourceManager prm=new PluginResourceManager();
			commonManager = CommonManager.newInstance();
			 try {
				 // Any exception is printed and null is returned, which the caller treats as
				 // missing resources.
				 pr=prm.loadTopicResources(topicName, startDate, endDate);
			 }//end try
			 catch (Exception e2) {
				 e2.printStackTrace();
			 }//end catch
	         return pr;
	}

	 /**
	  * Loads resources by name only; the time period and date do not take part in the lookup.
	  */
	 private static QMSProjectResources getProjectResourcesModel(TimePeriod tp, String topicName, Date admitDate) {
		 QMSProjectResources pr=null;
		 PluginResourceManager prm=new PluginResourceManager();
		 commonManager = CommonManager.newInstance();
		 try {
			 pr=prm.loadModelResources(topicName);
		 }//end try
		 catch (Exception e2) {
			 e2.printStackTrace();
		 }//end catch
		 return pr;
	 }

	 /**
	  * Returns null when the topic, a time period or the topic resources cannot be found.
	  */
	 public static ReportQuestionInfo createReportQuestions_withoutTable(String topicId) {
		
		 Topic abs = getTopic(topicId);
		 if(abs==null)
			  return null;

		  Date assessmentDate = abs.getAbstractionDate();
		  String topicName = abs.getName();
		  TimePeriod tp = null;
		  if(abs.getTargetDate()!=null){
			  tp = ProjectUtils.getTimePeriodForSelectedTopic(APPPlugin.appName(), topicName, abs.getTargetDate());
			  // If the period found by target date has a different version from the topic, for
			  // example period "2.0" and topic "2.1", the lookup is repeated by the topic's
			  // version "2.1".
			  if ((tp != null) && (!tp.getVersion().equals(abs.getVersion()))){
				    tp = ProjectUtils.getTimePeriodForSelectedTopic(APPPlugin.appName(), topicName, abs.getVersion());  
			  }
		  } else {
			  tp = ProjectUtils.getTimePeriodForSelectedTopic(APPPlugin.appName(), topicName, abs.getVersion());
		  }
		  if (tp == null) {
			  tp = ProjectUtils.getTimePeriodForSelectedTopic(APPPlugin.appName(), abs.getName(), abs.getVersion());
		  }
		  if (tp == null) {
			  // Last fallback: a lookup by the fixed version "3.0".
			  tp = ProjectUtils.getTimePeriodForSelectedTopic(APPPlugin.appName(), abs.getName(), "3.0");
		  }
		  if (tp == null) {
			  LogUtils.log("ReportUtil - could not find timeframe for: " + assessmentDate, "pvw");
			  return null;
		  }
		  QMSProjectResources pr = null;
		  pr = getProjectResources(tp, topicName, assessmentDate);
		  if (pr == null) {
			  LogUtils.log("ReportUtil - could not resources for: " + topicName + " : " + assessmentDate, "pvw");
			  return null;
		  }
		  ReportQuestionInfo rb = null;
		  if (pr != null) {
			  ISession session = SessionManager.newInstance().getSession(PerspectiveUtils.getCurrentPerspectiveId());
			  String currentUserId = null;
			  // The user comes from the session attribute "USER"; with no user, rows are tied to
			  // the id "SYSTEM".
			  User currentUser = (User) session.getAttribute("USER");
			  if (currentUser == null) {
				  currentUserId = "SYSTEM";				
			  }
			  else
				  currentUserId = currentUser.getId();

			  org.ifmc.qms.topic.Topic topic;
			  topic = pr.getTopic();
			  try{
				  // Failed deletes are only printed, so question building continues even if old
				  // rows remain.
				  commonManager.deleteReportMeasureQuestionsForUser(currentUserId);
			  }catch (PersistenceException e1) {
					e1.printStackTrace();
			  }//end catch   
			 try{
		         commonManager.deleteReportAssDeterQuestionsForUser(currentUserId);
			  }catch (PersistenceException e1) {
					e1.printStackTrace();
			  }//end catch  		
	          Provider prov=abs.getPatient().getProvider();
	          boolean swingBed=false; //TODO add code to set swingBed
	          Project p = ProjectUtils.getProject();
	          Model model = null;
	          EList<org.ifmc.qms.project.Model> m = p.getModel();
	          Iterator<org.ifmc.qms.project.Model> iter = m.iterator();
	          org.ifmc.qms.project.Model mod = null;
	          
	          // The topic was already read from the earlier resources, so this reassignment does
	          // not change it.
	          pr = getProjectResourcesModel(tp, "Assessment", assessmentDate);
	          
	          // swingBed is always false here, so the model name depends only on the topic
	          // version.
	          String assessmentXML = DataModelUtil.getAssessmentDeterminationXMLName(topic.getVersion(),swingBed);             
	          // Stops at the first model with the matching name; with no match, mod stays as the
	          // last model listed, or null for an empty list.
	          while(iter.hasNext())
	          {
	        	 mod = iter.next();
	        	 if(mod.getName().equals(assessmentXML)){
	        		 break;
	        	 }
	          }
	          PluginResourceManager prm=new PluginResourceManager();
	          model = prm.loadModel(mod);
			  rb = putTopicIntoReportTables_withoutTable(topic, abs, currentUserId, session, model);
			  return rb;
		  }
		  return rb;
				
	}
			 

	 /**
	  * Stores the facility state code in the session as "visibleState" before the categories and
	  * questions are filtered.
	  */
	 private static ReportQuestionInfo  putTopicIntoReportTables_withoutTable(org.ifmc.qms.topic.Topic topic, Topic abs, String userId, ISession session, Model model) {
		  

		ReportQuestionInfo rb = new ReportQuestionInfo();
		String state = abs.getPatient().getProvider().getFacilityStateCode();
		session.setAttribute("visibleState",state);


		// Measure rows come only from the categories and questions that remain after
		// hideCategories and hideQuestions.
		List<Category> el= DataModelUtil.hideCategories(topic);
		Iterator<Category> it = el.iterator();
		List<ReportMeasureQuestions> rmqList = new ArrayList<ReportMeasureQuestions>();
		while(it.hasNext()){
			Category cat = it.next();
			List<Question> q = DataModelUtil.hideQuestions(cat);
			Iterator<Question> ques = q.iterator();
			while(ques.hasNext()){
				ReportMeasureQuestions rmq = new ReportMeasureQuestions();
				Question question = ques.next();	        
				rmq.setAssessmentName(topic.getName());
				rmq.setAssessmentVersion(topic.getVersion());
				rmq.setTopicId(abs.getId());
				rmq.setCategory(cat.getDescription());
				rmq.setUserId(userId);
				rmq.setShortDescription(question.getShortdescription());
				rmq.setDescription(question.getDescription());
				// The display type is stored as the decimal string of its enum value, for example
				// "3".
				rmq.setDisplayType(new Integer(question.getDisplayType().getValue()).toString());
				rmq.setQuestionCode(question.getName());
				rmqList.add(rmq);
			}
		}
		
		List<ReportAssDeterQuestions> radList = new ArrayList<ReportAssDeterQuestions>();
		
		// Determination rows use every category and question of the model without filtering and
		// always use the category "ASSESSMENT DETERMINATION".
		it = model.getCategory().iterator(); 

		
		while(it.hasNext()){
			Category cat = it.next();
			EList<Question> q = cat.getQuestion();
			Iterator<Question> ques = q.iterator();
			while(ques.hasNext()){
				ReportAssDeterQuestions raq = new ReportAssDeterQuestions();
				Question question = ques.next();   
				raq.setAssessmentName(topic.getName());
				raq.setAssessmentVersion(topic.getVersion());
				raq.setTopicId(abs.getId());
				raq.setCategory("ASSESSMENT DETERMINATION");
				raq.setUserId(userId);
				raq.setShortDescription(question.getShortdescription());
				raq.setDescription(question.getDescription());
				raq.setDisplayType(new Integer(question.getDisplayType().getValue()).toString());
				raq.setQuestionCode(question.getName());
				radList.add(raq);
			}
		}
        rb.setReportAssDeterList(radList);
        rb.setReportMeasureList(rmqList);

		return rb;
	 }		

}
