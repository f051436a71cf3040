/*
 * Reads a whole page stream into a string and parses it with WidgetParser; getWidgets returns null
 * until parsePage has run.
 */
package com.norbevik.widgets;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

public class WidgetPage {
	
	private Collection<Widget> widgets;
	private InputStream page;
	
	public WidgetPage(final InputStream page) {
		this.page = page;
		this.widgets = null;		
	}
	
	public void parsePage() throws IOException {
		
		// The commons-io class reads with the platform default charset and leaves the stream open.
		final String text = org.apache.commons.io.IOUtils.toString(this.page);
		
		WidgetParser parser = new WidgetParser(text);
		this.widgets = parser.parse();
		
	}
	
	public Collection<Widget> getWidgets() {
		return this.widgets;
	}
	
}
