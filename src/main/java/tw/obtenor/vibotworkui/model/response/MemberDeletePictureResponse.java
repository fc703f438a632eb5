/*
 * Exposes the member's images as imagedataB entries, the same shape as MemberAddPictureResponse.
 */
package tw.obtenor.vibotworkui.model.response;

import java.util.ArrayList;

import tw.obtenor.vibotworkui.model.base.imagedataB;

public class MemberDeletePictureResponse {
    private ArrayList<imagedataB> memberImages;

    public ArrayList<imagedataB> getMemberImages() {
        return memberImages;
    }
}
