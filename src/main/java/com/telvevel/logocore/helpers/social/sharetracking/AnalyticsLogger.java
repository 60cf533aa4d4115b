package com.telvevel.logocore.helpers.social.sharetracking;

/**
 * The same logger as ShareTracking.AnalyticsLogger, under the name its callers import.
 */
public class AnalyticsLogger extends com.telvevel.logocore.helpers.social.ShareTracking.AnalyticsLogger {
}
