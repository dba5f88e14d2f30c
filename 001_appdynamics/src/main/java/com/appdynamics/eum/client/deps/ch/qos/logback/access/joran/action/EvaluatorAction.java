/*
 * Supplies JaninoEventEvaluator's fully qualified class name as the default evaluator class for
 * this configuration action.
 */
package com.appdynamics.eum.client.deps.ch.qos.logback.access.joran.action;

import ch.qos.logback.access.boolex.JaninoEventEvaluator;
import ch.qos.logback.core.joran.action.AbstractEventEvaluatorAction;

/**
 * Evaluator action whose default evaluator class is JaninoEventEvaluator.
 */
public class EvaluatorAction extends AbstractEventEvaluatorAction {
  @Override
  protected String defaultClassName() {
    return JaninoEventEvaluator.class.getName();
  }
}
