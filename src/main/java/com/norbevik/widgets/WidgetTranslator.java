/*
 * Renders a parsed widget tree as text from per-type template files in templateDir. translate
 * appends header.template, then walks the tree depth first. For each widget it appends
 * <type>_start.template with its placeholders filled, then the children, then <type>_end.template,
 * and a missing file adds nothing. Placeholders are filled from <type>_attributes.properties,
 * whose entries map a widget attribute to level@name pairs parsed by EquivalentAttr. All output
 * collects in one StringBuffer shared by the methods.
 */
package com.norbevik.widgets;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.regex.Matcher;

import org.apache.commons.io.FileUtils;

public class WidgetTranslator {
	
	private Collection<Widget> widgets;
	private File templateDir; 
	private Collection<EventView> eventsView;
	private StringBuffer sb;
	
	public WidgetTranslator(final Collection<Widget> widgets, final File templateDir, final Collection<EventView> eventsView) {
		this.widgets = widgets;	
		this.templateDir = templateDir;
		this.eventsView = eventsView;
		this.sb = new StringBuffer();
	}
	
	/**
	 * Each call appends to the same buffer, so a second call returns the first call's output
	 * followed by a new copy.
	 */
	public String translate() throws IOException {	
		
		//Processa header
		File header = new File(this.templateDir + "/header.template");
		if(header.exists()) {
			String sHeader = FileUtils.readFileToString(header);
			sb.append(sHeader);
		}
		
		//Processa widgets
		this.processChildren(this.widgets);
		
		return sb.toString();
		
	}
	
	private void processWidget(final Widget widget) throws IOException {
				
		String type = widget.getType();
		Collection<Attribute> wAttributes = widget.getAttributes();
						
		File template = new File(this.templateDir + "/" + type + "_start.template");
		
		String sTemplate;
		if(template.exists()) {
			sTemplate = FileUtils.readFileToString(template);
			
			File properties = new File(this.templateDir + "/" + type + "_attributes.properties");
			if(properties.exists()) {
				
				Set<String> attrLangs = new HashSet<String>();
				File attrLang = new File(this.templateDir + "/" + type + "_attr_lang.properties");
				
				if(attrLang.exists()) {
					attrLangs = this.loadAttrLangs(attrLang);
				}
				
				// Each key names a widget attribute and its value lists where to write it. For
				// example, styleClass=1@class#2@styleClass with styleClass="big" builds {1:
				// class="big", 2: styleClass="big"}.
				Properties prop = IOUtils.readPropertiesFile(this.templateDir + "/" + type + "_attributes.properties");
				Object[] keys = prop.keySet().toArray();
				EquivalentAttr eqAttr = null;
				String key = null;
				HashMap<String, String> attrs = new HashMap<String, String>();
				EquivalentAttr.LevelAttributeName leAttr = null;
				String name = null;
				String level = null;
				String levelAttrs = null;
				
				for(int i = 0; i < keys.length; i++) {
					 
					key = (String) keys[i];
					//recupera valor do attributo do widget
					String wAttrValue = "";
					// A key "x+y" combines the values of attributes x and y as #{<x value>.<y
					// value>}. The key is skipped if either attribute is absent.
					if(key.contains("+")) {
						StringTokenizer st = new StringTokenizer(key, "+");
						String value1 = this.getAttributeValue(wAttributes, st.nextToken(), attrLangs);
						String value2 = this.getAttributeValue(wAttributes, st.nextToken(), attrLangs);
						wAttrValue = (value1 == null || value2 == null) ? null : "#{" + value1 + "." + value2 + "}";
					} else {
						wAttrValue = this.getAttributeValue(wAttributes, key, attrLangs);
					}
					
					//Verifica se é um tableColumn e adiciona #{item.valor}
					if("tableColumn".equals(type) && "value".equals(key) && wAttrValue != null) {
						// Table column values are read per row: value="name" becomes
						// "#{item.name}".
						wAttrValue = "#{item." + wAttrValue + "}";
					}
					
					// A null value adds nothing. A level that no key fills keeps its "#level"
					// placeholder in the output.
					if(wAttrValue != null) {
						
						//recupera atributos equivalentes do arquivo de propriedades
						eqAttr = new EquivalentAttr(key, prop.getProperty(key));
						Collection<EquivalentAttr.LevelAttributeName> colAtrr = eqAttr.getLevelAtributesNames();
						
						Iterator<EquivalentAttr.LevelAttributeName> it = colAtrr.iterator();
						while(it.hasNext()) {
							
							leAttr = it.next();
							level = leAttr.getLevel();
							name = leAttr.getAttributeName();
							
							// Several attributes mapped to one level are joined with a space, in
							// property-key order, which Properties does not fix.
							if(attrs.containsKey(level)) {
								levelAttrs = attrs.get(level);
								levelAttrs = levelAttrs + " ";
							} else {
								levelAttrs = ""; 
							}						
							
							levelAttrs = levelAttrs + name + "=" + "\"" + wAttrValue + "\"";
							
							attrs.put(level, levelAttrs);
							
						}
						
					}
					
				}
				
				Object[] levelKeys = attrs.keySet().toArray();
				String levelKey = "";			
				
				for(int i = 0; i < levelKeys.length; i++) {
										
					levelKey = (String) levelKeys[i];						
					// The level is used as a regex after '#', and quoteReplacement keeps '$' and
					// '\' in values literal.
					sTemplate = sTemplate.replaceAll("#" + levelKey, Matcher.quoteReplacement(attrs.get(levelKey)));					
					
				}
				
			}
			sb.append(sTemplate);
		}
		
	}

	/**
	 * Reads the comma-separated "attrs" entry naming attributes whose values are message keys.
	 * Tokens are not trimmed, so "a, b" yields " b"; a missing or blank entry gives an empty set.
	 */
	private Set<String> loadAttrLangs(final File attrLang) throws IOException {
		
		Set<String> attrLangs = new HashSet<String>();
		Properties prop = IOUtils.readPropertiesFile(attrLang.getAbsolutePath());
		String attrs = prop.getProperty("attrs");
		
		if(attrs != null) {
			attrs = attrs.trim();
			if(!attrs.equals("")) {
				if(attrs.contains(",")) {
					StringTokenizer st = new StringTokenizer(attrs, ",");
					while(st.hasMoreElements()) {
						attrLangs.add(st.nextToken());
					}
				} else {
					attrLangs.add(attrs);
				}
			}
		}
		
		return attrLangs;		
		
	}
	
	/**
	 * A widget's end template is appended only after all its descendants, so the nesting of the
	 * output follows the tree.
	 */
	private void processChildren(final Collection<Widget> tags) throws IOException {	
		
		Iterator<Widget> it = tags.iterator();
		Widget widget = null;
		Collection<Widget> children = null;
		
		while(it.hasNext()) {
			widget = it.next();
			this.processWidget(widget);
			children = widget.getChildren();			
			this.processChildren(children);			
			File file = new File(this.templateDir + "/" + widget.getType() + "_end.template");
			if(file.exists()) {
				String sEnd = FileUtils.readFileToString(file);
				sb.append(sEnd);
			}
		}	
		
	}

	/**
	 * Returns the value of the first attribute with this name, or null if there is none. A found
	 * value is transformed in order: message-key names become #{msg['v']}, a sendSEAEvent call is
	 * replaced by that event's XHTML, and modelData drops "<%=" and "%>", so "<%= bean.list %>"
	 * becomes "#{bean.list}".
	 */
	private String getAttributeValue(final Collection<Attribute> attributes, final String name, final Set<String> attrLangs) {
		
		String value = null;
		Iterator<Attribute> it = attributes.iterator();
		boolean found = false;
		Attribute attr = null;
		
		while(it.hasNext() && !found) {
			
			attr = it.next();
			
			if(name.equals(attr.getName())) {
				
				found = true;				
				value = attr.getValue();
				
			}
			
		}
		
		if(found) {
			
			if(attrLangs.contains(attr.getName())) {
				value = "#{msg['" + value  + "']}";
			}
			
			if(value.contains("sendSEAEvent")) {
				value = this.getXHTMLinEventsView(getEvent(value));			
			}
			
			if("modelData".equals(name)) {
				
				value = value.replaceFirst("<%=", "");
				value = value.replaceFirst("%>", "");
				value = value.trim();
				value = "#{" + value + "}";
				
			}
		}
		
		return value;
		
	}
	
	/**
	 * Returns the first matching view, or an empty string when no event matches.
	 */
	private String getXHTMLinEventsView(final String event) {
		
		Iterator<EventView> it = this.eventsView.iterator();
		boolean found = false;
		EventView eventView = null;
		String viewXHTML = "";
		
		while(it.hasNext() && !found) {
			
			eventView = it.next();
			
			if(event.equals(eventView.getEvent())) {
				
				viewXHTML = eventView.getViewXHTML();
				found = true;
				
			}
			
		}
		
		return viewXHTML;
		
	}
	
	/**
	 * Returns the text between the first two single quotes: "sendSEAEvent('save')" gives "save".
	 */
	public static String getEvent(final String seaEvent) {
		
		String event = "";
		
		StringTokenizer st = new StringTokenizer(seaEvent, "'");
		st.nextToken();
		event = st.nextToken();
		
		return event;
		
	}

}
