/*
 * Exposes a message along with the same MemberSkill list type that AddSkillResponse carries.
 * Neither field is assigned here, so both stay null until they are filled.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.MemberSkill;

public class DelSkillResponse {
    private String message;
    private ArrayList<MemberSkill> memberSkill;

    public String getMessage() {
        return message;
    }

    public ArrayList<MemberSkill> getMemberSkill() {
        return memberSkill;
    }
}
