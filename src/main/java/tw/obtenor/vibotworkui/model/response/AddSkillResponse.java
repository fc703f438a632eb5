/*
 * Exposes a list of MemberSkill; nothing here assigns it, so it stays null unless it is filled
 * from outside.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.MemberSkill;

public class AddSkillResponse {
    private ArrayList<MemberSkill> memberSkill;

    public ArrayList<MemberSkill> getMemberSkill() {
        return memberSkill;
    }
}
