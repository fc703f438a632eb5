/*
 * Declares YoutubeManager, an empty public class with no members.
 */
package tw.obtenor.vibotworkui.manager;

public class YoutubeManager {
}
