/* Stand-in for the Chuanglan liveness SDK (see CLLCSDKManager): what one detection asks for. */
package com.chuanglan.cllc.modle;

public class CLLCParameter {
    public int[] motionList = new int[0];
    public String name = "", cardNo = "";

    public void setMotionList(int[] motionList) { this.motionList = motionList; }

    public void setName(String name) { this.name = name; }

    public void setCardNo(String cardNo) { this.cardNo = cardNo; }

    // No camera here: the capture settings are not kept.
    public void setOutputType(String outputType) { }

    public void setComplexity(String complexity) { }

    public void setTime(int time) { }

    public void setHack(boolean hack) { }
}
