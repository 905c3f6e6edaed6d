/*
 * Holds an expiry date entered as MM/yy and reformats it while it is being typed. The constructor
 * extracts month and year once with DATE_PATTERN. getValue reinterprets the raw input on every
 * call according to its length, inserting or removing the slash and dropping characters that
 * cannot lead to a date that has not passed. isEmpty and isValid both depend on getValue keeping
 * all five characters.
 */
package via.rider.account.model;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import via.rider.components.payment.creditcard.CreditFormField;
import via.rider.util.DateUtils2;

public class ExpiryDateField implements CreditFormField {
    /**
     * Accepts a month from 01 to 12, an optional slash and exactly two year digits, so both four-
     * and five-character forms match.
     */
    private static final Pattern DATE_PATTERN = Pattern.compile("(0[1-9]|1[0-2])/?(\\d{2})");
    /**
     * When set, no slash is appended after a valid two-digit month.
     */
    private boolean useSlash = false;
    private final String input;
    private final String month;
    private final String year;

    public ExpiryDateField(String input) {
        this.input = input;
        final Matcher m = DATE_PATTERN.matcher(input);
        if (m.matches()) {
            month = m.group(1);
            year = m.group(2);
        } else {
            // Anything not matching the whole pattern, including partial input, reports month and
            // year as "00".
            month = year = "00";
        }
    }

    public ExpiryDateField(String input, boolean useSlash) {
        this(input);
        this.useSlash = useSlash;
    }

    @Override
    public boolean isEmpty() {
        // True only when the input is non-empty and getValue keeps all five characters, that is a
        // complete date whose month has not passed.
        return !(TextUtils.isEmpty(input) || getValue().length() <= 4);
    }

    @Override
    public String getValue() {
        String text = input;

        try {
            switch (text.length()) {
                // A first digit of 0 or 1 may still begin a two-digit month and is kept; 2 to 9
                // become a padded month, so "5" gives "05/".
                case 1:
                    if (Integer.parseInt(input) < 2) {
                        return text;
                    }
                    return "0" + text + "/";
                case 2: {
                    int value = Integer.parseInt(text);
                    // An impossible month such as "13" or "00" loses its second digit; "07"
                    // becomes "07/", or stays "07" when useSlash is set.
                    if (value > 12 || value < 1) {
                        text = text.substring(0, 1);
                    } else {
                        text += useSlash ? "" : "/";
                    }
                    break;
                }
                case 3:
                    // A trailing slash after two characters is treated as deleted, so "07/" goes
                    // back to "07"; otherwise the slash is inserted, so "071" gives "07/1".
                    if (text.substring(2, 3).equalsIgnoreCase("/")) {
                        // If the third char is /, remove the last character
                        text = text.substring(0, 2);
                    } else {
                        text = text.substring(0, 2) + "/" + text.charAt(2);
                    }
                    break;
                case 4: {
                    // With a slash, the first year digit is compared to the tens digit of the
                    // current four-digit year and dropped if smaller; without one, "0712" becomes
                    // "07/12".
                    if (text.contains("/")) {
                        String year = text.substring(3, 4);

                        Integer yearInt = Integer.parseInt(year);

                        Calendar now = Calendar.getInstance();

                        Integer nowYear = now.get(Calendar.YEAR);

                        int ci = 3;
                        String subYear = String.valueOf(nowYear).substring(ci - 1, ci);

                        Integer nowYearInt = Integer.parseInt(subYear);

                        if (yearInt < nowYearInt) {
                            text = text.substring(0, 3);
                        }
                    } else {
                        text = text.substring(0, 2) + "/" + text.substring(2);
                    }
                }
                break;
                case 5: {
                    // Strict parsing rejects out-of-range fields with ParseException, which the
                    // catch below turns into an empty result.
                    SimpleDateFormat format = new SimpleDateFormat("MM/yy");

                    format.setLenient(false);
                    Date mExpiryDate = format.parse(text);

                    Calendar now = Calendar.getInstance();

                    Date date = now.getTime();

                    // A date before now in an earlier month loses its last year digit; the current
                    // month still counts as not expired.
                    if (mExpiryDate.before(date) && !DateUtils2.isSameMonth(mExpiryDate, date)) {
                        text = text.substring(0, 4);
                    }
                }
                break;
                default:
                    // Longer input is cut to five characters; empty input passes through
                    // unchanged.
                    if (text.length() > 5) {
                        text = text.substring(0, 5);
                    }
                    break;
            }
        } catch (ParseException | NumberFormatException e) {
            // A non-numeric character where a number is parsed, or an unparseable date, yields an
            // empty string after the stack trace is printed.
            e.printStackTrace();
            text = "";
        }

        return text;
    }

    public String getMonth() {
        return month;
    }

    public String getYear() {
        return year;
    }

    @Override
    public boolean isValid() {
        return !(TextUtils.isEmpty(input) || getValue().length() <= 4);

    }

    @Override
    public String toString() {
        return input;
    }
}
