/*
 * Sends the device's locale list to a LocaleStore channel as a flat list of strings through a
 * setLocale call, and attaches a listener to the store at construction. parseLocale turns a tag
 * such as en_US or zh-Hant-TW into a Locale.
 */
package app.locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import handlers.ListenerAdapter;
import channels.LocaleStore;

import java.util.ArrayList;
import java.util.Locale;

import messaging.MethodInvoker;

public final class AppLocaleManager {
	public final Context context;
	public final LocaleStore delegate;

	public AppLocaleManager(Context context, LocaleStore delegate) {
		ListenerAdapter listener = new ListenerAdapter(this, 29);

		this.context = context;
		this.delegate = delegate;

		delegate.listener = listener;
	}

	public static Locale parseLocale(String tag) {
		String[] subtags = tag.replace('_', '-').split("-", -1);
		String language = subtags[0];
		String country = "";
		String script = "";

		int i = 1;
		// For "zh-Hant-TW" the subtags are [zh, Hant, TW]; Hant has four characters, so it becomes
		// the script and i moves to 2, and TW then becomes the region.
		if (subtags.length > i && 4 == subtags[i].length()) {
			script = subtags[i];
			i++;
		}

		// A region of two or three characters is kept, which allows numeric codes such as 419; any
		// other length leaves it empty, and later subtags are ignored.
		if (subtags.length > i && 2 <= subtags[i].length() && 3 >= subtags[i].length()) {
			country = subtags[i];
		}

		return new Locale.Builder().setLanguage(language).setRegion(country).setScript(script).build();
	}

	public final void updateLocales(Configuration newConfiguration) {
		final ArrayList<Locale> newLocales = new ArrayList<>();
		// Configuration.getLocales needs API 24; earlier versions expose only the single primary
		// locale.
		if (Build.VERSION.SDK_INT >= 24) {
			LocaleList locales = newConfiguration.getLocales();

			for (int i = 0, size = locales.size(); i < size; i++) {
				newLocales.add(locales.get(i));
			}
		} else {
			newLocales.add(newConfiguration.locale);
		}

		// Each locale is sent as four entries: language, country, script, variant
		ArrayList<String> data = new ArrayList<>();
		for (Locale locale : newLocales) {
			data.add(locale.getLanguage());
			data.add(locale.getCountry());
			data.add(locale.getScript());
			data.add(locale.getVariant());
		}

		((MethodInvoker) delegate.channel).invoke("setLocale", data, null);
	}
}
