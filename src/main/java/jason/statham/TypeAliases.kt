/*
 * Lets references be written as plain strings under a distinct name.
 */
package jason.statham

typealias JasonRef = String
