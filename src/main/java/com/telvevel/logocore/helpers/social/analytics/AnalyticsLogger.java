package com.telvevel.logocore.helpers.social.analytics;

/**
 * The same logger as ShareTracking.AnalyticsLogger, under the name its callers import.
 */
public class AnalyticsLogger extends com.telvevel.logocore.helpers.social.ShareTracking.AnalyticsLogger {
}
