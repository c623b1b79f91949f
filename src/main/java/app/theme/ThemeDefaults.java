/*
 * Gives each ReportData implementer one shared default theme relationships part.
 */
package app.theme;

import report.ReportData;

import packaging.RelationshipsPart;

import namespace.Namespace;

public interface ThemeDefaults extends ReportData{
	/**
	 * Interface fields are implicitly public static final, so all implementers share this single
	 * instance.
	 */
	final static RelationshipsPart defaultTheme = new RelationshipsPart(Namespace.root, "themefd26doctype");
}
