package com.eldano.jhaven.dao.dt;

import javax.persistence.Entity;

/**
 * A question of an assessment's determination model, kept per user for the assessment report.
 */
@Entity
public class ReportAssDeterQuestions extends ReportQuestions {
}
