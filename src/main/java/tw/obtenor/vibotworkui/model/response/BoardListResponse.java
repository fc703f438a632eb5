/*
 * Exposes a list of BoardData held in the field news; no code here assigns it.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.BoardData;

public class BoardListResponse {
    private ArrayList<BoardData> news;

    public ArrayList<BoardData> getNews() {
        return news;
    }
}
