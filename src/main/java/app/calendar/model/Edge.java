/*
 * Enumerates two positions, FIRST and LAST, for callers to choose between.
 */
package app.calendar.model;

public enum Edge {
  FIRST,
  LAST,
}
