package app.payment;

/**
 * Outcome carrying one string, stored exactly as given, null included.
 */
public final class TextValue implements Outcome { public final String text; public TextValue(String text){this.text=text;} }
