/*
 * Exposes a message along with the same MemberLang list type that AddLangResponse carries. Neither
 * field is assigned here, so both stay null until they are filled.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.MemberLang;

public class DelLangResponse {
    private String message;
    private ArrayList<MemberLang> memberLang;

    public String getMessage() {
        return message;
    }

    public ArrayList<MemberLang> getMemberLang() {
        return memberLang;
    }
}
