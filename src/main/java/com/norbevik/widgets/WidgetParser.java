/*
 * Builds a forest of Widget nodes from page text by scanning whitespace-separated tokens. parse
 * creates a node for each widget opener, JSP directive, JSP script or HTML comment, closes the
 * current node on a lone "/>", and sends other tokens to endWidget as attribute fragments or
 * closing tags. pointer tracks the open node; countOpen and countClose persist across calls and
 * are equal only when no node is open, which makes the next node top-level.
 */
package com.norbevik.widgets;

import java.util.ArrayList;
import java.util.Collection;
import java.util.StringTokenizer;

public class WidgetParser {
	
	private static final String lineSeparator = System.getProperty("line.separator");
	
	private String widgetText;
	private int countOpen;
	private int countClose;
		
	public WidgetParser(final String widgetText) {	
		this.countOpen = 0;
		this.countClose = 0;
		this.widgetText = widgetText;
	}	
	
	private boolean isWidget(String token) {
		
		if(token.indexOf("<widget:") != -1) {
			return true;
		}
		
		return false;		
	}
	
	private boolean isJspDirective(final String token) {
		
		if(token.indexOf("<%@") != -1) {
			return true;
		}		
		return false;	
	}
	
	private boolean isWidgetCode(final String token) {
		
		if(token.indexOf("<widget:code") != -1) {
			return true;
		}	
		
		return false;		
	}
	
	private boolean isHtmlComment(final String token) {
		
		if(token.indexOf("<!--") != -1) {
			return true;
		}
		
		return false;
	}
	
	private boolean isStartWidget(final String token) {
		
		return !token.equals("/>");
	
	}
	
	private boolean isJspScript(final String token) {
		
		if(token.indexOf("<%") != -1
				&& token.indexOf("<%=") == -1) {
			return true;
		}
		
		return false;
	}
	
	public Collection<Widget> parse() {		
		
		// Delimiters are space, tab and every character of the platform line separator, so the
		// original spacing is not kept.
		StringTokenizer st = new StringTokenizer(widgetText, " " + lineSeparator + "\t");
		
		String token = "";
		Widget pointer = null;
		Collection<Widget> col = new ArrayList<Widget>();		
		
		while(st.hasMoreTokens()) {
				
			token = st.nextToken();
				
			// Only the exact token "/>" counts as a close here; a token like id="a"/> goes through
			// endWidget.
			if(this.isStartWidget(token)) { 
				
				if(this.isWidget(token)
						|| this.isJspDirective(token)
						|| this.isJspScript(token)
						|| this.isHtmlComment(token)) {
					
					// Directives are tested before scripts because "<%@" also contains "<%". "<%="
					// is not a script, so expressions inside attribute values reach endWidget.
					if(this.isJspDirective(token)) {
						pointer = this.createWidget(token, pointer, col, "jsp_directive");
						pointer = this.processTag(st, token, pointer, "<%@", "%>");
					} else if(this.isJspScript(token)) {
						pointer = this.createWidget(token, pointer, col, "jsp_script");
						pointer = this.processTag(st, token, pointer, "<%", "%>");
					} else if(this.isHtmlComment(token)) {
						pointer = this.createWidget(token, pointer, col, "html_comment");
						pointer = this.processTag(st, token, pointer, "<!--", "-->");
					} else {
						pointer = this.createWidget(token, pointer, col, this.getWidgetType(token));					
						if(this.isWidgetCode(token)) {
							pointer = this.processTag(st, token, pointer, "<widget:code>", "</widget:code>");
						} else if(token.endsWith("/>")) {
							pointer = pointer.getParent();
							this.countClose++;
						}
					}	
					
				} else {				
					pointer = this.endWidget(st, token, pointer);				
				}	
			} else {				
				pointer = pointer.getParent();
				this.countClose++;
			}		
		}		
		return col;		
	}

	/**
	 * Reads one attribute or closing tag and returns the node that is current afterwards. Tokens
	 * are joined with single spaces until the text ends with a quote or contains '>', so
	 * label="Hello followed by World" yields label="Hello World".
	 */
	private Widget endWidget(StringTokenizer st, String token, Widget pointer) {
		
		boolean isEndOfWidget = false;
		boolean isWidgetClose = false;	
				
		while(!token.endsWith("\"") && !isEndOfWidget) {
			
			if(token.indexOf(">") != -1) {
				
				isEndOfWidget = true;
				
				if(token.trim().startsWith("</")) {
					
					token = "";
					isWidgetClose = true;
				
				} else {
				
					// For id="x"/> the node closes and the text before '>' is id="x"/. A bare '>'
					// ends the opening tag and leaves the node open for children.
					if(token.indexOf("/>") != -1) {
						isWidgetClose = true;
					}
					
					if(token.indexOf("%>") != -1) {
						
						// mantém o caractere seguinte ao %> (aspa de fechamento do valor)
						int index = token.indexOf("%>");
						token = token.substring(0, index + 3);
						token = token.trim();
						
						
					} else {
			
						int index = token.indexOf(">");
						token = token.substring(0, index);
						token = token.trim();
						
					}
				}						
				
			} else {
			
				token = token.concat(" ").concat(st.nextToken());
				
			}
		}		
		
		StringTokenizer stAt = new StringTokenizer(token, "=");
		
		if(!"".equals(token)) {
		
			String name = stAt.nextToken();
			name = name.trim();
			String value = token.substring(token.indexOf("=") + 1);
			
			// Trims up to and including the first quote, then back through the last quote: "x"/
			// becomes x. A value with no quote makes the left trim throw
			// StringIndexOutOfBoundsException.
			value = this.removeLeftAndRightInvalidChars(value);
	
			pointer.addAttribute(new Attribute(name, value));
			
		}
		
		if(isWidgetClose) {
			pointer = pointer.getParent();
			this.countClose++;			
		}
		
		return pointer;
	}
	
	/**
	 * Joins tokens with single spaces until the text ends with endTag. It stores what lies between
	 * the first startTag and the first endTag as the node's text, then closes the node: "<%",
	 * "int", "x;", "%>" gives " int x; ". If no token ends with endTag, nextToken throws
	 * NoSuchElementException.
	 */
	private Widget processTag(StringTokenizer st, final String token, Widget pointer, final String startTag, final String endTag) {
		
		String widgetCode = token;
		
		while(!widgetCode.endsWith(endTag)){
			widgetCode = widgetCode.concat(" ").concat(st.nextToken());			
		}
		
		int start = widgetCode.indexOf(startTag);
		start += startTag.length();
		int end = widgetCode.indexOf(endTag);
		String text = widgetCode.substring(start, end);		
		pointer.setText(text);
		
		pointer = pointer.getParent();
		this.countClose++;	
		
		return pointer;		
		
	}
	
	/**
	 * "<widget:button/>" and "<widget:button>" both give "button", the prefix of the translator's
	 * template file names.
	 */
	private String getWidgetType(String token) {
				
		String type = "";
		
		type = token.replaceAll("<widget:", "");
		
		if(type.endsWith(">")) {
			type = type.replaceFirst("/?>", "");
		}
		
		return type;		
		
	}
	
	/**
	 * Equal counters mean nothing is open, so the node joins the top-level list with a null
	 * parent; otherwise it becomes a child of pointer. Either way it becomes current and counts as
	 * one opening.
	 */
	private Widget createWidget(final String token, Widget pointer, final Collection<Widget> col, final String type) { 
		
		Widget widget = new Widget();
		
		widget.setType(type);
		
		if(this.countOpen == this.countClose) {
			col.add(widget);
			this.countOpen++;
			pointer = widget;
		} else {
			widget.setParent(pointer);
			pointer.addChild(widget);
			pointer = widget;
			this.countOpen++;
		}				
		
		return pointer;		
		
	}
	
	private String removeLeftInvalidChars(String word) {
		
		while(!word.startsWith("\"")) {			
			word = word.substring(1, word.length());
		}
		
		if(word.startsWith("\"")) {
			word = word.substring(1, word.length());
		}
		
		return word;		
	}
	
	private String removeRightInvalidChars(String word) {
		
		int size = -1;
		
		while(!word.endsWith("\"")) {
			size = word.length();
			word = word.substring(0, size - 1);
		}
		
		if(word.endsWith("\"") ) {
			size = word.length();					
			word = word.substring(0, size - 1);
		}
		
		return word;	
		
	}
	
	private String removeLeftAndRightInvalidChars(String word) {
		
		word = this.removeLeftInvalidChars(word);
		word = this.removeRightInvalidChars(word);
		
		return word;	
		
	}	

}
