/*
 * Checks the SDK's utility rules on good and bad input. The rules covered are phone-number
 * formatting and validity, version parsing and ordering, and date conversion against a pattern. It
 * also covers stored preferences read against their defaults and the current day, and the file
 * service's URLs with the access key. The last two tests set process-wide state before calling the
 * code under test: preferences, the default time zone and the API host. The time-zone test puts
 * the saved zone back in a finally block.
 */
package br.com.taldera.monetize.whitelabel.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import br.com.taldera.monetize.whitelabel.sdk.SdkManager;
import br.com.taldera.monetize.whitelabel.sdk.enums.Config;
import br.com.taldera.monetize.whitelabel.sdk.rest.AsyncRequest;
import br.com.taldera.monetize.whitelabel.sdk.rest.api.HttpFileService;
import br.com.taldera.monetize.whitelabel.sdk.utils.MsisdnUtil.FormatType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The rules the SDK's calls rest on, on good and bad input.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Test
    public void msisdnFormats() {
        // Each row gives the input, then the expected LARGE, SMALL and APP output. For example,
        // "11999998888" (11 digits) gains the 55 prefix for LARGE, stays as it is for SMALL, and
        // is split into area code and hyphenated number for APP. Inputs of 9 or 14 digits, and the
        // empty string, come back unchanged in every format.
        String[][] cases = {
                // input, LARGE, SMALL, APP
                { "1199998888", "551199998888", "1199998888", "11 9999-8888" },
                { "11999998888", "5511999998888", "11999998888", "11 99999-8888" },
                { "551199998888", "551199998888", "1199998888", "11 9999-8888" },
                { "5511999998888", "5511999998888", "11999998888", "11 99999-8888" },
                // Area code 55, not the country prefix.
                { "5591234567", "555591234567", "5591234567", "55 9123-4567" },
                { "55912345678", "5555912345678", "55912345678", "55 91234-5678" },
                { "119999888", "119999888", "119999888", "119999888" },
                { "55119999988887", "55119999988887", "55119999988887", "55119999988887" },
                { "", "", "", "" },
        };
        for (String[] c : cases) {
            // The input is passed as the assertion message, so a failure names the row that broke.
            assertEquals(c[0], c[1], MsisdnUtil.format(c[0], FormatType.LARGE));
            assertEquals(c[0], c[2], MsisdnUtil.format(c[0], FormatType.SMALL));
            assertEquals(c[0], c[3], MsisdnUtil.format(c[0], FormatType.APP));
            // Validity is expected to follow length alone for these rows: 10 to 13 digits
            // inclusive is valid, so the 9-digit, 14-digit and empty inputs are invalid.
            assertEquals(c[0], c[0].length() >= 10 && c[0].length() <= 13, MsisdnUtil.isValid(c[0]));
        }
        // Null gives a null format and false validity rather than an exception.
        assertNull(MsisdnUtil.format(null, FormatType.LARGE));
        assertFalse(MsisdnUtil.isValid(null));
    }

    @Test
    public void semanticVersionsCompareByNumber() throws Exception {
        // Parsing drops a leading "v" and anything after the numbers, and pads to four parts. More
        // than four parts are cut to four, so "1.2.3.4.5" becomes 1.2.3.4.
        assertEquals("1.2.3.0", SemanticVersion.parse("v1.2.3-beta").toString());
        assertEquals("1.2.3.4", SemanticVersion.parse("1.2.3.4.5").toString());
        // Parts compare as numbers, not text: 10 beats 9 in the second part, although "1.10" sorts
        // before "1.9" as a string.
        assertTrue(SemanticVersion.parse("1.10.0").compareTo(SemanticVersion.parse("1.9.9")) > 0);
        assertTrue(SemanticVersion.parse("2").compareTo(SemanticVersion.parse("1.99.99.99")) > 0);
        assertTrue(SemanticVersion.parse("1.2.0.1").compareTo(SemanticVersion.parse("1.2")) > 0);
        assertEquals(SemanticVersion.parse("1.2"), SemanticVersion.parse("1.2.0.0"));
        // Each of these strings has no digit and must throw; fail(bad) names the string if parsing
        // succeeds.
        for (String bad : new String[] { "", "beta", "v." }) {
            try {
                SemanticVersion.parse(bad);
                fail(bad);
            } catch (Exception expected) {
                // no digit at all
            }
        }
    }

    @Test
    public void datesConvertOnlyInTheirPattern() {
        // convert parses with the first pattern and formats with the second. Input that does not
        // fit the first pattern, or null, gives null instead of an exception.
        assertEquals("2015-12-31", DateUtil.convert("31/12/2015", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertNull(DateUtil.convert("2015-12-31", "dd/MM/yyyy", "yyyy-MM-dd"));
        assertNull(DateUtil.convert(null, "dd/MM/yyyy", "yyyy-MM-dd"));
        assertTrue(DateUtil.isDateInPattern("31/12/2015", "dd/MM/yyyy"));
        // A null pattern gives false rather than an exception.
        assertFalse(DateUtil.isDateInPattern("31/12/2015", null));
        assertFalse(DateUtil.isDateInPattern("amanha", "dd/MM/yyyy"));
        // isNowBefore compares the current time with the parsed date. A date that does not parse
        // in the given pattern gives false, even when it is in the future.
        assertTrue(DateUtil.isNowBefore("01/01/2999", "dd/MM/yyyy"));
        assertFalse(DateUtil.isNowBefore("01/01/2000", "dd/MM/yyyy"));
        assertFalse(DateUtil.isNowBefore("2999-01-01", "dd/MM/yyyy"));
    }

    @Test
    public void storedValuesAgainstTheirDefaultsAndToday() {
        Context context = RuntimeEnvironment.getApplication();
        // With nothing stored yet, the carrier check returns the default it is given.
        assertTrue(new SharedPreferencesUtil(context).isSameCarrier(true));

        // The default zone is process-wide, so it is saved here and restored in finally; otherwise
        // later tests would run in the made-up zone.
        TimeZone zone = TimeZone.getDefault();
        try {
            // A zone where it is now mid-afternoon, and a query stored at half past midnight.
            int hour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
            // The offset of (14 − current UTC hour) hours puts local time at about 14:xx whatever
            // the real hour. For example, at 03 UTC the offset is +11 h. A last query at 00:30 of
            // the local day is then about 14 hours back, and wasYesterday is expected to hold for
            // it.
            TimeZone.setDefault(new SimpleTimeZone((14 - hour) * 3600000, "afternoon"));
            Calendar morning = Calendar.getInstance();
            morning.set(Calendar.HOUR_OF_DAY, 0);
            morning.set(Calendar.MINUTE, 30);
            // The timestamp carries its zone offset (Z), so it names an absolute moment. commit()
            // writes synchronously, so the value is in place before DateUtil.init reads the
            // preferences.
            context.getSharedPreferences(Config.PREFS.getValue(), Context.MODE_PRIVATE).edit().putString("last_query",
                    new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").format(morning.getTime())).commit();
            DateUtil.init(context);
            assertTrue(DateUtil.wasYesterday());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void fileUrlsCarryTheAccessKey() {
        // The request layer, the stored access key and the API host are all set before the service
        // is built. The URLs below are expected to carry that key and that host.
        AsyncRequest.init(RuntimeEnvironment.getApplication());
        new SharedPreferencesUtil(RuntimeEnvironment.getApplication()).setAccessKey("k1");
        SdkManager.setApiHost("http://sdk-api.test/apps");
        HttpFileService files = new HttpFileService(null);
        // The base URL is the API host followed by "/files/".
        assertEquals("http://sdk-api.test/apps/files/", files.getBaseUrl());
        assertEquals("http://sdk-api.test/apps/files/f1?access_key=k1", files.getFileUrlById("f1"));
        // For icons, access_key is added after "?" when there is no query, and a trailing "?" is
        // reused. It goes after "&" when other parameters exist. A URL that already has access_key
        // is left as it is, and null gives null.
        assertEquals("http://cdn.test/i.png?access_key=k1", files.getIconUrl("http://cdn.test/i.png"));
        assertEquals("http://cdn.test/i.png?access_key=k1", files.getIconUrl("http://cdn.test/i.png?"));
        assertEquals("http://cdn.test/i.png?s=2&access_key=k1", files.getIconUrl("http://cdn.test/i.png?s=2"));
        assertEquals("http://cdn.test/i.png?access_key=k0", files.getIconUrl("http://cdn.test/i.png?access_key=k0"));
        assertNull(files.getIconUrl(null));
    }
}
