/*
 * Stand-in for the Oracle server's SQL parser where H2 (Oracle mode) lacks a form the project's
 * SQL uses: the (+) outer join of the WHERE clause, and an anonymous PL/SQL block that calls one
 * package procedure.
 */
package com.bosch.calcomp.stubs.oracle;

import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the Oracle-only forms into SQL H2 runs; any other SQL is returned unchanged.
 * <ul>
 * <li>{@code BEGIN pkg.proc[(args)]; END;} becomes {@code CALL pkg.proc(args)}.</li>
 * <li>{@code SELECT ... FROM a A, b B ... WHERE ... A.x = B.y (+) ...}: the tables marked with (+)
 * are LEFT OUTER JOINed after the others (CROSS JOINed), with their (+) conditions as the ON
 * clause; the other conditions stay in the WHERE clause.</li>
 * </ul>
 */
final class OracleSqlTranslator {

	private static final Pattern BLOCK = Pattern.compile("\\s*BEGIN\\s+(.*?)\\s*;?\\s*END\\s*;?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern PROCEDURE_CALL = Pattern
			.compile("([A-Za-z_][\\w$#]*(?:\\s*\\.\\s*[A-Za-z_][\\w$#]*)*)\\s*(\\(.*\\))?", Pattern.DOTALL);
	private static final Pattern OUTER_JOIN_MARK = Pattern.compile("\\(\\s*\\+\\s*\\)");
	private static final Pattern FROM = Pattern.compile("\\bFROM\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern WHERE = Pattern.compile("\\bWHERE\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern WHERE_END = Pattern.compile(
			"\\b(GROUP\\s+BY|ORDER\\s+BY|HAVING|CONNECT\\s+BY|START\\s+WITH|UNION|INTERSECT|MINUS|FOR\\s+UPDATE)\\b",
			Pattern.CASE_INSENSITIVE);
	private static final Pattern COMMA = Pattern.compile(",");
	private static final Pattern AND = Pattern.compile("\\bAND\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern BETWEEN = Pattern.compile("\\bBETWEEN\\b", Pattern.CASE_INSENSITIVE);
	private static final Pattern MARKED_COLUMN = Pattern.compile("([A-Za-z_][\\w$#]*)\\s*\\.\\s*[A-Za-z_][\\w$#]*\\s*$");
	private static final Pattern QUALIFIER = Pattern.compile("([A-Za-z_][\\w$#]*)\\s*\\.\\s*[A-Za-z_]");

	private OracleSqlTranslator() {
	}

	/**
	 * @param sql SQL as the project's code wrote it for the Oracle server
	 * @return SQL for H2
	 */
	static String translate(String sql) throws SQLException {
		final String masked = mask(sql, true);
		final Matcher block = BLOCK.matcher(masked);
		if (block.matches()) {
			return translateBlock(sql, masked.substring(block.start(1), block.end(1)), block.start(1));
		}
		if (OUTER_JOIN_MARK.matcher(masked).find()) {
			return translateOuterJoins(mask(sql, false), masked);
		}
		return sql;
	}

	private static String translateBlock(String sql, String maskedBody, int bodyStart) throws SQLException {
		final Matcher call = PROCEDURE_CALL.matcher(maskedBody);
		if (maskedBody.contains(";") || !call.matches()) {
			throw new SQLFeatureNotSupportedException("The Oracle stand-in runs only a block of one procedure call: " + sql);
		}
		final String arguments = call.group(2) == null ? "()"
				: sql.substring(bodyStart + call.start(2), bodyStart + call.end(2));
		return "CALL " + call.group(1) + arguments;
	}

	private static String translateOuterJoins(String sql, String masked) throws SQLException {
		final int[] depth = depths(masked);
		final Matcher from = find(FROM, masked, depth, 0);
		final Matcher where = from == null ? null : find(WHERE, masked, depth, from.end());
		if (where == null) {
			throw cannotTranslate(sql);
		}
		final Matcher whereEnd = find(WHERE_END, masked, depth, where.end());
		final int end = whereEnd == null ? sql.length() : whereEnd.start();
		final Matcher mark = OUTER_JOIN_MARK.matcher(masked);
		while (mark.find()) {
			if (depth[mark.start()] != 0 || mark.start() < where.end() || mark.start() >= end) {
				throw cannotTranslate(sql);
			}
		}

		// tables by alias (upper case), in FROM order
		final Map<String, String> tables = new LinkedHashMap<String, String>();
		for (final int[] item : split(COMMA, masked, depth, from.end(), where.start())) {
			final String[] words = masked.substring(item[0], item[1]).trim().split("\\s+");
			final String[] nameParts = words[words.length - 1].split("\\.");
			tables.put(nameParts[nameParts.length - 1].toUpperCase(Locale.ROOT), sql.substring(item[0], item[1]).trim());
		}

		// the (+) conditions by the alias of their outer-joined table, the others for WHERE
		final Map<String, List<String>> joinConditions = new LinkedHashMap<String, List<String>>();
		final Map<String, Set<String>> joinNeeds = new LinkedHashMap<String, Set<String>>();
		final List<String> whereConditions = new ArrayList<String>();
		for (final int[] condition : split(AND, masked, depth, where.end(), end)) {
			final String maskedCondition = masked.substring(condition[0], condition[1]);
			final StringBuilder text = new StringBuilder(sql.substring(condition[0], condition[1]));
			String joined = null;
			final List<int[]> marks = new ArrayList<int[]>();
			final Matcher conditionMark = OUTER_JOIN_MARK.matcher(maskedCondition);
			while (conditionMark.find()) {
				final Matcher column = MARKED_COLUMN.matcher(maskedCondition.substring(0, conditionMark.start()));
				final String alias = column.find() ? column.group(1).toUpperCase(Locale.ROOT) : null;
				if (alias == null || !tables.containsKey(alias) || (joined != null && !joined.equals(alias))) {
					throw cannotTranslate(sql);
				}
				joined = alias;
				marks.add(new int[] { conditionMark.start(), conditionMark.end() });
			}
			if (joined == null) {
				whereConditions.add(text.toString().trim());
				continue;
			}
			for (int i = marks.size() - 1; i >= 0; i--) {
				text.delete(marks.get(i)[0], marks.get(i)[1]);
			}
			joinConditions.computeIfAbsent(joined, k -> new ArrayList<String>()).add(text.toString().trim());
			final Set<String> needs = joinNeeds.computeIfAbsent(joined, k -> new HashSet<String>());
			final Matcher qualifier = QUALIFIER.matcher(maskedCondition);
			while (qualifier.find()) {
				final String alias = qualifier.group(1).toUpperCase(Locale.ROOT);
				if (tables.containsKey(alias) && !alias.equals(joined)) {
					needs.add(alias);
				}
			}
		}

		final StringBuilder result = new StringBuilder(sql.substring(0, from.end()));
		final Set<String> placed = new HashSet<String>();
		for (final Map.Entry<String, String> table : tables.entrySet()) {
			if (!joinConditions.containsKey(table.getKey())) {
				result.append(placed.isEmpty() ? " " : " CROSS JOIN ").append(table.getValue());
				placed.add(table.getKey());
			}
		}
		// an outer-joined table comes after every table its ON clause names
		while (placed.size() < tables.size()) {
			String next = null;
			for (final String alias : joinConditions.keySet()) {
				if (!placed.contains(alias) && placed.containsAll(joinNeeds.get(alias))) {
					next = alias;
					break;
				}
			}
			if (next == null || placed.isEmpty()) {
				throw cannotTranslate(sql);
			}
			result.append(" LEFT OUTER JOIN ").append(tables.get(next)).append(" ON ")
					.append(String.join(" AND ", joinConditions.get(next)));
			placed.add(next);
		}
		if (!whereConditions.isEmpty()) {
			result.append(" WHERE ").append(String.join(" AND ", whereConditions));
		}
		return result.append(' ').append(sql.substring(end)).toString();
	}

	private static SQLException cannotTranslate(String sql) {
		return new SQLFeatureNotSupportedException("The Oracle stand-in cannot translate the (+) outer joins of: " + sql);
	}

	/**
	 * @param strings whether to blank the content of quoted strings and names too
	 * @return the SQL with comments (and strings) blanked out, so that a search finds only SQL
	 *         words; positions stay the same
	 */
	private static String mask(String sql, boolean strings) {
		final char[] chars = sql.toCharArray();
		int i = 0;
		while (i < chars.length) {
			int blankFrom = i;
			int blankTo;
			if (chars[i] == '\'' || chars[i] == '"') {
				// a doubled quote inside ends one string and starts the next: its content is blanked all the same
				blankFrom = i + 1;
				blankTo = sql.indexOf(chars[i], blankFrom);
				blankTo = blankTo < 0 ? chars.length : blankTo;
				i = blankTo + 1;
				blankTo = strings ? blankTo : blankFrom;
			} else if (sql.startsWith("--", i)) {
				blankTo = sql.indexOf('\n', i);
				blankTo = blankTo < 0 ? chars.length : blankTo;
				i = blankTo;
			} else if (sql.startsWith("/*", i)) {
				blankTo = sql.indexOf("*/", i + 2);
				blankTo = blankTo < 0 ? chars.length : blankTo + 2;
				i = blankTo;
			} else {
				i++;
				continue;
			}
			for (int j = blankFrom; j < blankTo; j++) {
				chars[j] = ' ';
			}
		}
		return new String(chars);
	}

	/**
	 * @return for each position, the number of parentheses open there
	 */
	private static int[] depths(String masked) {
		final int[] depth = new int[masked.length() + 1];
		int open = 0;
		for (int i = 0; i < masked.length(); i++) {
			if (masked.charAt(i) == ')') {
				open--;
			}
			depth[i] = open;
			if (masked.charAt(i) == '(') {
				open++;
			}
		}
		depth[masked.length()] = open;
		return depth;
	}

	/**
	 * @return the first match outside parentheses at or after the position, or null
	 */
	private static Matcher find(Pattern pattern, String masked, int[] depth, int from) {
		final Matcher matcher = pattern.matcher(masked);
		int start = from;
		while (matcher.find(start)) {
			if (depth[matcher.start()] == 0) {
				return matcher;
			}
			start = matcher.start() + 1;
		}
		return null;
	}

	/**
	 * @return the ranges between the separators outside parentheses (an AND that belongs to a
	 *         BETWEEN does not separate)
	 */
	private static List<int[]> split(Pattern separator, String masked, int[] depth, int from, int to) {
		final List<int[]> parts = new ArrayList<int[]>();
		final Matcher matcher = separator.matcher(masked);
		matcher.region(from, to);
		int partStart = from;
		int scanned = from;
		int openBetweens = 0;
		while (matcher.find()) {
			if (depth[matcher.start()] != 0) {
				continue;
			}
			final Matcher between = BETWEEN.matcher(masked);
			between.region(scanned, matcher.start());
			while (between.find()) {
				openBetweens += depth[between.start()] == 0 ? 1 : 0;
			}
			scanned = matcher.end();
			if (separator == AND && openBetweens > 0) {
				openBetweens--;
				continue;
			}
			parts.add(new int[] { partStart, matcher.start() });
			partStart = matcher.end();
		}
		parts.add(new int[] { partStart, to });
		return parts;
	}
}
