package com.bea.ld.metadata;

/**
 * What an HTML metadata report shows, provided by the client.
 */
public interface ReportSpec {

    /** Returns the locators of the data services to report on. */
    String[] getDSLocators();

    /** Returns the title of the report. */
    String getReportTitle();

    /** Tells whether the report is enclosed in html tags. */
    boolean generateHtmlTags();

    /** Tells whether the report has a head. */
    boolean generateHeadTags();

    /** Tells whether the report is enclosed in body tags. */
    boolean generateBodyTags();

    /** Tells whether data service properties are shown. */
    boolean showProperties();

    /** Tells whether the target type is shown. */
    boolean showReturnType();

    /** Tells whether read functions are shown. */
    boolean showReadFunctions();

    /** Tells whether read functions are shown with their details. */
    boolean showReadFunctionDetail();

    /** Tells whether relationships are shown. */
    boolean showRelationships();

    /** Tells whether relationships are shown with their details. */
    boolean showRelationshipDetail();

    /** Tells whether the dependents of each data service are shown. */
    boolean showWhereUsed();

    /** Tells whether the dependencies of each data service are shown. */
    boolean showDependencies();
}
