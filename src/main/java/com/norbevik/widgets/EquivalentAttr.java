/*
 * Parses a property value such as "1@class#2@styleClass" into (level, attribute name) pairs, which
 * WidgetTranslator uses to write one widget attribute into several template placeholders.
 */
package com.norbevik.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

public class EquivalentAttr {

	/**
	 * One target: the level whose placeholder receives the value, and the attribute name written
	 * there.
	 */
	public static class LevelAttributeName {
		
		String level;
		String attributeName;
		
		public LevelAttributeName(final String level, final String attributeName) {
			
			this.level = level;
			this.attributeName = attributeName;
			
		}
		
		public String getLevel() {
			return this.level;
		}
		
		public String getAttributeName() {
			return this.attributeName;
		}
		
	}
	
	private String widgetAttr;
	private Collection<LevelAttributeName> levelAtributesNames;
	
	public EquivalentAttr(final String widgetAttr, final String value) {
		
		this.widgetAttr = widgetAttr;
		StringTokenizer st;
		StringTokenizer valueTokenizer;
		String token;
		this.levelAtributesNames = new ArrayList<LevelAttributeName>();
		
		// '#' separates pairs and '@' separates level from name. Empty segments are skipped, a
		// segment without '@' makes the second nextToken throw NoSuchElementException, and extra
		// '@' parts are ignored.
		st = new StringTokenizer(value, "#");
		
		while(st.hasMoreTokens()) {
			
			token = st.nextToken();
			valueTokenizer = new StringTokenizer(token, "@");
			this.levelAtributesNames.add(new LevelAttributeName(valueTokenizer.nextToken(), valueTokenizer.nextToken()));
			
		}
		
	}
	
	public Collection<LevelAttributeName> getLevelAtributesNames() {
		return this.levelAtributesNames;
	}
	
	public String getWidgetAttr() {
		return this.widgetAttr;
	}

}
