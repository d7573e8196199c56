package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;

/**
 * A question of an assessment's clinical part, kept per user for the assessment report.
 */
@Entity
public class ReportMeasureQuestions extends ReportQuestions {
}
