package com.taldera.monetize.znotification.util;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.taldera.monetize.znotification.log.ZNotificationLog;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CustomJsonDateDeserializer is an {@link JsonDeserializer} to parse date from json.
 * 
 *
 */
public class CustomJsonDateDeserializer extends JsonDeserializer<Date> {

	private static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	@Override
	public Date deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {

		Date date = null;
		
		try {
			// Numeric text is read as epoch milliseconds; anything else falls back to the
			// yyyy-MM-dd HH:mm:ss pattern in the device's default time zone.
			date = new Date(Long.parseLong(jp.getText()));
		} catch (NumberFormatException e) {
			ZNotificationLog.e("Error parsing date.");
			try {
				// The formatter is shared and not thread-safe, so one parse runs at a time.
				synchronized (format) {
					date = format.parse(jp.getText());
				}
			} catch (ParseException e1) {
                // Text matching neither form surfaces as an unchecked exception rather than
                // IOException.
                throw new RuntimeException(e1);
            }
		}

		return date;
	}
	
}
