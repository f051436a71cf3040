/*
 * Reads a properties file at a filesystem path into a fresh Properties object, closing the stream
 * afterward.
 */
package com.norbevik.widgets;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class IOUtils {
	
	public static Properties readPropertiesFile(final String path) throws IOException {
		
		Properties prop = new Properties();
		InputStream in = new FileInputStream(path);
		
		// Closes the stream even if load throws.
		try {
			prop.load(in);
		} finally {
			in.close();
		}
		
		return prop;
		
	}

}
