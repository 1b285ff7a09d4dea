package com.valnevia.gpsmaps.helpers;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

public class LocaleHelper {

	/**
	 * Returns a context whose configuration, and so whose resources, use the given locale.
	 */
	public static Context wrap(Context context, Locale locale) {
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.setLocale(locale);
		return context.createConfigurationContext(configuration);
	}
}
