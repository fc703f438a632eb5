package tw.obtenor.vibotworkui.features;

/**
 * Held by the older leave form, which calls none of its members.
 */
public class DatePickerFeatures {
}
