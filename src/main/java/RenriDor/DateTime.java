package RenriDor;

import java.time.DateTimeException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAccessor;

// An instant read from ISO text (no zone = UTC), formatted in UTC with .NET patterns.
public class DateTime {
  private ZonedDateTime value;

  private DateTime(ZonedDateTime value) {
    this.value = value;
  }

  public static DateTime parse(String s) throws MetadataException {
    try {
      // Text with no 'T' is a bare date, read as midnight UTC.
      if (s.indexOf('T') < 0) {
        return new DateTime(LocalDate.parse(s).atStartOfDay(ZoneOffset.UTC));
      }
      // An offset or zone in the text is kept; a local date-time is placed in UTC.
      TemporalAccessor t = DateTimeFormatter.ISO_DATE_TIME.parseBest(s, ZonedDateTime::from, LocalDateTime::from);
      return new DateTime(t instanceof ZonedDateTime ? (ZonedDateTime) t : ((LocalDateTime) t).atZone(ZoneOffset.UTC));
    } catch (DateTimeException e) {
      throw new MetadataException("Invalid date: " + s);
    }
  }

  /** fff is milliseconds; a bare T or Z is that letter. */
  public String format(String pattern) {
    // "yyyy-MM-ddTHH:mm:ss.fffZ" becomes "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'". A T or Z already beside a
    // quote is left alone.
    String p = pattern.replace("fff", "SSS").replaceAll("(?<!')([TZ])(?!')", "'$1'");
    return DateTimeFormatter.ofPattern(p).format(value.withZoneSameInstant(ZoneOffset.UTC));
  }
}
