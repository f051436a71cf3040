/*
 * Pairs an event name with the XHTML that WidgetTranslator substitutes for attribute values that
 * call that event.
 */
package com.norbevik.widgets;

public class EventView {
	
	private String event;
	private String viewXHTML;
	
	public EventView(final String event, final String viewXHTML) {
		this.event = event;
		this.viewXHTML = viewXHTML;
	}

	public String getEvent() {
		return event;
	}

	public String getViewXHTML() {
		return viewXHTML;
	}	

}
