/*
 * Keeps one list of picked picture files on the shared instance; setImgList stores the given list
 * itself, replacing any earlier one.
 */
package tw.obtenor.vibotworkui.manager;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the pictures the settings page picked.
 */
public class DateManager {
    private static DateManager instance = new DateManager();

    public static DateManager getInstance() {
        return instance;
    }

    private ArrayList<File> imgList;

    public void setImgList(ArrayList<File> imgList) {
        this.imgList = imgList;
    }
}
