/*
 * Parses and formats java.util.Date values through SimpleDateFormat using the strings in Pattern,
 * and compares dates and times of day. Each call builds a new formatter that works in the JVM
 * default zone, except the ISO methods, which print in a named zone. The text forms of dataEntre
 * and horaEntre turn their arguments into Dates and pass them to the Date forms, which treat both
 * ends as inside. toDate turns a parse failure into null, which the range checks turn into false;
 * fromDateBrToISOIgnoreInitialGMT throws instead.
 */
package br.com.miletix.scanntech.domain.framework.util;

import br.com.miletix.pcf.basic.utils.ValidatorUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class DateUtils {
	
	private static final String BET = "BET";
	
	/**
	 * Format strings for SimpleDateFormat. U prints the ISO day number, from 1 for Monday to 7 for
	 * Sunday. YYYY_MM_DD_T_HH_MM_SS also prints milliseconds and a numeric zone offset such as
	 * -0300.
	 */
	public enum Pattern {
		U("u"),
		EEEE("EEEE"),
		YYYY("yyyy"),	
		DDMMYYYY("ddMMyyyy"),
		DDMMYY("ddMMyy"),
		DD_MMMM_YYYY("dd MMMM yyyy"),
		YYYY_MM_DD("yyyy-MM-dd"),
		YYYYMMDD("yyyyMMdd"),
		DD_MM_YYYY("dd/MM/yyyy"),
		DD_MM_YY("dd/MM/yy"),
		HH_MM_SS("HH:mm:ss"),
		HHMMSS("HHmmss"),
		HHMM("HHmm"),
		HH("HH"), 
		MM("mm"),
		YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
		YYYY_MM_DD_HH_MM_SS_SSS("yyyy-MM-dd_HH-mm-ss-SSS"),
		YYYY_MM_DD_HHMMSS("yyyy-MM-dd HHmmss"),
		DD_MM_YY_HH_MM("dd/MM/yy HH:mm"),
		DD_MM_YYYY_HH_MM_SS("dd/MM/yyyy HH:mm:ss"),
		YYYYMMDDHHMMSS("yyyyMMddHHmmss"),
		YYYYMMDDHHMMSSSSS("yyyyMMddHHmmssSSS"),
		EEE_DD_MMMM_YYYY("EEEE, dd MMMM yyyy"),
		EEE_DD_MMMM_YYYY_HH_MM_SS("EEEE, dd MMMM yyyy HH:mm:ss"),
		YYYY_MM_DD_T_HH_MM_SS("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		
		private String strPattern;
		
		Pattern(String pattern) {
			this.strPattern = pattern;
		}
		
		public String getStrPattern() {
			return strPattern;
		}
	}
	
	/**
	 * The default formatter is lenient and reads only a leading match. Text that does not fit the
	 * pattern gives null, but extra text at the end is ignored, and an out-of-range day rolls into
	 * the next month.
	 */
	public static Date toDate(final String date, final Pattern pattern) {
		try {
			final SimpleDateFormat format = new SimpleDateFormat(pattern.getStrPattern());
			return format.parse(date);
		} catch (final ParseException e) { 
			return null;
		}
	}
	
	public static String formatDate(final Date date, final Pattern pattern) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern.getStrPattern());
		return format.format(date);
	}
	
	public static String formatDate(final Long timeStamp, final Pattern pattern) {
		Date date = new Date(timeStamp);
		return formatDate(date, pattern);
	}
	
	public static Date toDateBR(final String data) {
		return toDate(data, Pattern.DD_MM_YYYY);
	}
	
	public static Date toDateASCII(final String data) {
		return toDate(data, Pattern.YYYY_MM_DD);
	}
	
	public static Date toDateHoraBR(final String data) {
		return toDate(data, Pattern.DD_MM_YY_HH_MM);
	}
	
	public static String formatarDataBR(final Date date) {
		return formatDate(date, Pattern.DD_MM_YYYY);
	}
	
	public static String formatarDataASCII(final Date date) {
		return formatDate(date, Pattern.YYYY_MM_DD);
	}
	
	public static String formatarDataBR(final Long timeStamp) {
		Date date = new Date(timeStamp);
		return formatarDataBR(date);
	}
	
	public static String formatarDataHoraBR(final Date date) {
		return formatDate(date, Pattern.DD_MM_YY_HH_MM);
	}
	
	public static String formatarDataBR(final Date date, Pattern pattern) {
		return formatDate(date, pattern);
	}
	
	public static String formatarDataHoraBR(final Long timeStamp) {
		Date date = new Date(timeStamp);
		return formatarDataHoraBR(date);
	}
	
	public static String getDataAtualFormatada() {
		return formatarDataBR(new Date());
	}
	
	/**
	 * Formatting to dd/MM/yyyy and parsing the result back drops the time, so this gives today at
	 * midnight in the JVM default zone.
	 */
	public static Date getDataAtual() {
		String apenasData = formatarDataBR(new Date());
		return toDateBR(apenasData);
	}
	
	public static boolean menor(Date date1, Date date2) {
		return date1.compareTo(date2) < 0;
	}
	
	public static boolean maior(Date date1, Date date2) {
		return date1.compareTo(date2) > 0;
	}
	
	public static boolean igual(Date date1, Date date2) {
		return date1.compareTo(date2) == 0;
	}
	
	public static boolean menorOuIgual(Date date1, Date date2) {
		return menor(date1, date2) || igual(date1, date2);
	}
	
	public static boolean maiorOuIgual(Date date1, Date date2) {
		return maior(date1, date2) || igual(date1, date2);
	}
	
	/**
	 * Both ends count as inside; a null start or end gives false.
	 */
	public static boolean dataEntre(Date dataInicial, Date dataFinal, Date data) {
		if(ValidatorUtils.isNull(dataInicial) || ValidatorUtils.isNull(dataFinal))
			return false;
		
		return dataInicial.compareTo(data) <= 0 && data.compareTo(dataFinal) <= 0;
	}
	
	public static boolean dataEntre(String valueDataInicial, String valueDataFinal) {
		if(ValidatorUtils.empty(valueDataInicial) || ValidatorUtils.empty(valueDataFinal))
			return false;
		
		try {
			// Compares today at midnight with the two dd/MM/yyyy days, so the last day counts as
			// inside for all of that day. Text that does not parse becomes null, which gives
			// false.
			return dataEntre(DateUtils.toDateBR(valueDataInicial), DateUtils.toDateBR(valueDataFinal), DateUtils.getDataAtual());
		} catch(Exception ex) { }
		
		return false;
	}
	
	public static boolean horaEntre(String valueHoraInicial, String valueHoraFinal, Date hora) {
		if(ValidatorUtils.empty(valueHoraInicial) || ValidatorUtils.empty(valueHoraFinal))
			return false;
	
		Date horaInicial = null;    
		Date horaFinal = null;
		
		try {
			// Each bound is today's dd/MM/yyyy text plus a space and the given time, read with
			// dd/MM/yy HH:mm, where SimpleDateFormat takes a four-digit year as written. So
			// "08:30" becomes today at 08:30, and the seconds in "08:30:15" are ignored.
			horaInicial = DateUtils.toDateHoraBR(DateUtils.getDataAtualFormatada() + " " + valueHoraInicial);    
			horaFinal = DateUtils.toDateHoraBR(DateUtils.getDataAtualFormatada() + " " + valueHoraFinal);    
			return horaEntre(horaInicial, horaFinal, hora);
		} catch(Exception ex) { }
		
		return false;
	}

	public static boolean horaEntre(Date horaInicial, Date horaFinal, Date hora) {
		if(ValidatorUtils.isNull(horaInicial) || ValidatorUtils.isNull(horaFinal))
			return false;
		
		// Full timestamps are compared, so hora must carry today's date as well as its time.
		return horaInicial.compareTo(hora) <= 0 && hora.compareTo(horaFinal) <= 0;
	}
	
	public static String diaDaSemana(final Date date) {
		// Maps the ISO number to 1 for Sunday through 7 for Saturday. Wednesday is 3, plus one
		// gives "4"; Sunday's 7 goes to the else branch and becomes "1".
		Integer diaDaSemana = Integer.valueOf(formatDate(date, Pattern.U));
		if (diaDaSemana >= 1 && diaDaSemana <= 6) {
			diaDaSemana += 1;
		}
		else {
			diaDaSemana = 1;
		}
		return String.valueOf(diaDaSemana);
	}

	/**
	 * Despite the name, the text is printed in the given zone with that zone's offset, not in UTC.
	 * An unknown zone ID makes TimeZone fall back to GMT, and any exception, such as one from a
	 * null date, returns null.
	 */
	public static String toISO8601UTC(final Date date, String timezone)  {
		try {
			TimeZone tz = TimeZone.getTimeZone(timezone);
			DateFormat df = new SimpleDateFormat(Pattern.YYYY_MM_DD_T_HH_MM_SS.getStrPattern());
			df.setTimeZone(tz);
			return df.format(date);
		}catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * The text must be dd/MM/yyyy HH:mm:ss; any other text gives null. It is read in the JVM
	 * default zone and printed in timezone, so the wall-clock time shifts when the two differ.
	 */
	public static String fromDateBrToISO8601UTC(String date, String timezone) {
		Date dataVenda = toDate(date.trim(), DateUtils.Pattern.DD_MM_YYYY_HH_MM_SS);
		return dataVenda == null ? null : toISO8601UTC(dataVenda, timezone).trim();
	}
	
	/**
	 * Unlike fromDateBrToISO8601UTC, the text is read in the same zone it is printed in, so the
	 * wall-clock time is kept and only the offset is added. Text that does not parse throws
	 * instead of giving null.
	 */
	public static String fromDateBrToISOIgnoreInitialGMT(String dateStr, String timezone){
		Date date;
		try {
			SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
			format.setTimeZone(TimeZone.getTimeZone(timezone));
			date = format.parse(dateStr);
			return toISO8601UTC(date, timezone).trim();
		} catch (ParseException e) {
			throw new RuntimeException("Erro de conversão de data: " + dateStr, e);
		}
	}

	public static void main(String [] args) {
		Date d = new Date();
		
		System.out.println(toISO8601UTC(d, "Brazil/Acre"));
		System.out.println(toISO8601UTC(d, "Brazil/West"));
		System.out.println(toISO8601UTC(d, "Brazil/East"));
		System.out.println(toISO8601UTC(d, "Brazil/DeNoronha"));
	}
}
