/*
 * Exposes a list of MemberLang; nothing here assigns it, so it stays null unless it is filled from
 * outside.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.MemberLang;

public class AddLangResponse {
    private ArrayList<MemberLang> memberLang;

    public ArrayList<MemberLang> getMemberLang() {
        return memberLang;
    }
}
